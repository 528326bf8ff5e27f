/*
 * Registers PolicyViewModel with Hilt through two Dagger modules. BindsModule puts the instance
 * into a ViewModel map keyed by its fully qualified class name, and KeyModule adds that same
 * string to a string set. Both use the identical string, so the set entry and the map entry refer
 * to the same view model.
 */
package com.lanlevio.downloader.ui.policy;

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
public final class PolicyViewModel_HiltModules {
  // This class only holds the two modules and is never instantiated.
  private PolicyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.lanlevio.downloader.ui.policy.PolicyViewModel")
    public abstract ViewModel binds(PolicyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lanlevio.downloader.ui.policy.PolicyViewModel";
    }
  }
}
