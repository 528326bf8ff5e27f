/*
 * Builds VideoPlayViewModel objects for Dagger from three providers. create stores the providers,
 * and each get call asks every provider for its value and hands all three to newInstance.
 * newInstance can also be called directly with ready objects, without going through the providers.
 */
package com.lanlevio.downloader.ui.videoplay;

import android.app.Application;

import com.lanlevio.downloader.data.general.repository.ManagerRepository;
import com.lanlevio.downloader.data.videos.VideosRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayViewModel_Factory implements Factory<VideoPlayViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ManagerRepository> managerRepositoryProvider;

  private final Provider<VideosRepository> videosRepositoryProvider;

  public VideoPlayViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ManagerRepository> managerRepositoryProvider,
      Provider<VideosRepository> videosRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.managerRepositoryProvider = managerRepositoryProvider;
    this.videosRepositoryProvider = videosRepositoryProvider;
  }

  @Override
  public VideoPlayViewModel get() {
    // Providers are read in the order of the constructor's parameters: application, manager
    // repository, then videos repository.
    return newInstance(applicationProvider.get(), managerRepositoryProvider.get(), videosRepositoryProvider.get());
  }

  public static VideoPlayViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ManagerRepository> managerRepositoryProvider,
      Provider<VideosRepository> videosRepositoryProvider) {
    // Each create call returns a new factory with nothing cached. The key factory, by contrast,
    // hands out one shared instance.
    return new VideoPlayViewModel_Factory(applicationProvider, managerRepositoryProvider, videosRepositoryProvider);
  }

  public static VideoPlayViewModel newInstance(Application application,
      ManagerRepository managerRepository, VideosRepository videosRepository) {
    return new VideoPlayViewModel(application, managerRepository, videosRepository);
  }
}
