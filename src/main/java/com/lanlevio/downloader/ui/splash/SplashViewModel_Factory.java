/*
 * Builds SplashViewModel objects for Dagger. create stores the two providers, and each get call
 * pulls a HomeRepository and an Application from them and passes both to newInstance. Whether
 * those values are shared or new depends on how the providers are scoped.
 */
package com.lanlevio.downloader.ui.splash;

import android.app.Application;

import com.lanlevio.downloader.data.account.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public SplashViewModel_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SplashViewModel get() {
    // Values are passed in the order of SplashViewModel's constructor: repository first, then
    // application.
    return newInstance(homeRepositoryProvider.get(), applicationProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<HomeRepository> homeRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new SplashViewModel_Factory(homeRepositoryProvider, applicationProvider);
  }

  /**
   * Can be called directly with ready objects, without going through the providers.
   */
  public static SplashViewModel newInstance(HomeRepository homeRepository,
      Application application) {
    return new SplashViewModel(homeRepository, application);
  }
}
