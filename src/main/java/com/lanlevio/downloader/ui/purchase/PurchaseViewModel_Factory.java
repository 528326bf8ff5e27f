/*
 * Dagger factory that constructs a PurchaseViewModel from the Application supplied by the injected
 * provider.
 */
package com.lanlevio.downloader.ui.purchase;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<Application> applicationProvider;

  public PurchaseViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // No instance is kept: each get() queries the provider again and returns a newly built view
    // model.
    return newInstance(applicationProvider.get());
  }

  public static PurchaseViewModel_Factory create(Provider<Application> applicationProvider) {
    return new PurchaseViewModel_Factory(applicationProvider);
  }

  // Builds the view model straight from an Application, for callers that already hold one rather
  // than a Provider.
  public static PurchaseViewModel newInstance(Application application) {
    return new PurchaseViewModel(application);
  }
}
