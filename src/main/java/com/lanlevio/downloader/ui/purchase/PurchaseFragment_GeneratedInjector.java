/*
 * Declares how a component injects dependencies into a PurchaseFragment.
 */
package com.lanlevio.downloader.ui.purchase;

public interface PurchaseFragment_GeneratedInjector {
  void injectPurchaseFragment(PurchaseFragment purchaseFragment);
}
