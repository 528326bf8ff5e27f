/*
 * Lets a dependency component inject members into a given VideoPlayActivity instance.
 */
package com.lanlevio.downloader.ui.videoplay;

public interface VideoPlayActivity_GeneratedInjector {
  void injectVideoPlayActivity(VideoPlayActivity videoPlayActivity);
}
