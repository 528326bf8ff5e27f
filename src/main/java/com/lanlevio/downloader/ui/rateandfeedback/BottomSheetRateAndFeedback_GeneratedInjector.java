/*
 * Lets a dependency component inject members into a given BottomSheetRateAndFeedback instance.
 */
package com.lanlevio.downloader.ui.rateandfeedback;

public interface BottomSheetRateAndFeedback_GeneratedInjector {
  void injectBottomSheetRateAndFeedback(BottomSheetRateAndFeedback bottomSheetRateAndFeedback);
}
