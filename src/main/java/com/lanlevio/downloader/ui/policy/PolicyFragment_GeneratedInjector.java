/*
 * Declares how a component injects dependencies into a PolicyFragment.
 */
package com.lanlevio.downloader.ui.policy;

public interface PolicyFragment_GeneratedInjector {
  void injectPolicyFragment(PolicyFragment policyFragment);
}
