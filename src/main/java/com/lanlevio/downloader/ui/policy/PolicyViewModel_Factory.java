/*
 * Dagger factory that builds a new PolicyViewModel from whatever Application the injected provider
 * returns.
 */
package com.lanlevio.downloader.ui.policy;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PolicyViewModel_Factory implements Factory<PolicyViewModel> {
  private final Provider<Application> applicationProvider;

  public PolicyViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PolicyViewModel get() {
    // Nothing is cached here: every get() asks the provider again and constructs a fresh view
    // model.
    return newInstance(applicationProvider.get());
  }

  public static PolicyViewModel_Factory create(Provider<Application> applicationProvider) {
    return new PolicyViewModel_Factory(applicationProvider);
  }

  // Lets callers build the view model directly from an Application without going through a
  // Provider.
  public static PolicyViewModel newInstance(Application application) {
    return new PolicyViewModel(application);
  }
}
