/*
 * Lets a dependency component inject members into a given SplashActivity instance.
 */
package com.lanlevio.downloader.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
