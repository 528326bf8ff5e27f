/*
 * Registers VideoPlayViewModel with Dagger multibindings. BindsModule binds it into a string-keyed
 * ViewModel map under its fully qualified class name, and KeyModule adds the same name to a set of
 * strings. Both literals must match exactly.
 */
package com.lanlevio.downloader.ui.videoplay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VideoPlayViewModel_HiltModules {
  private VideoPlayViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.lanlevio.downloader.ui.videoplay.VideoPlayViewModel")
    public abstract ViewModel binds(VideoPlayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.lanlevio.downloader.ui.videoplay.VideoPlayViewModel";
    }
  }
}
