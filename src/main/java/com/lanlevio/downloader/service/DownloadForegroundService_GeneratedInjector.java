/*
 * Declares one method that takes an already constructed service and supplies its dependencies.
 */
package com.lanlevio.downloader.service;

/**
 * Fills the injected fields of a DownloadForegroundService that the system created.
 */
public interface DownloadForegroundService_GeneratedInjector {
  void injectDownloadForegroundService(DownloadForegroundService downloadForegroundService);
}
