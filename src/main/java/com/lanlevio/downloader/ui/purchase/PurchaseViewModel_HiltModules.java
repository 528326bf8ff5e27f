/*
 * Hooks PurchaseViewModel into Hilt through a pair of Dagger modules. BindsModule maps the
 * instance into the ViewModel map under its fully qualified class name, and KeyModule contributes
 * that same name to a string set. Because both strings are the same, the key and the map entry
 * identify one view model.
 */
package com.lanlevio.downloader.ui.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchaseViewModel_HiltModules {
  // This class only groups the two modules and is never instantiated.
  private PurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.lanlevio.downloader.ui.purchase.PurchaseViewModel")
    public abstract ViewModel binds(PurchaseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lanlevio.downloader.ui.purchase.PurchaseViewModel";
    }
  }
}
