/*
 * The policy text is read once at construction, so it stays in the locale that was current then
 * for the view model's whole life.
 */
package com.lanlevio.downloader.ui.policy

import android.app.Application
import com.lanlevio.downloader.R
import javax.inject.Inject
import org.app.common.BaseViewModel

class PolicyViewModel @Inject constructor(application: Application) : BaseViewModel(application) {
    val policyText: String = application.getString(R.string.privacy_policy_text)
}
