/*
 * Registers SplashViewModel with Dagger multibindings. BindsModule puts it into a string-keyed
 * ViewModel map under its fully qualified class name, and KeyModule adds that same name to a set
 * of strings. The two literals are identical, so each set entry pairs with its map entry.
 */
package com.lanlevio.downloader.ui.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.lanlevio.downloader.ui.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lanlevio.downloader.ui.splash.SplashViewModel";
    }
  }
}
