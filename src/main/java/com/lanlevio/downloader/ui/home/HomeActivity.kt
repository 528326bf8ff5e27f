/*
 * Connects the tab and toolbar buttons to fragment swaps in home_container and shows an offline
 * label from HomeViewModel's network state. Tab swaps add no back stack entry, while policy and
 * premium do, so Back from either returns to the screen beneath. Each tap creates a new fragment,
 * so a revisited tab starts fresh. The rate sheet opens as a dialog over the current screen.
 */
package com.lanlevio.downloader.ui.home

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R
import com.lanlevio.downloader.ui.browser.BrowserFragment
import com.lanlevio.downloader.ui.download.DownloadedVideoFragment
import com.lanlevio.downloader.ui.link.InsertLinkFragment
import com.lanlevio.downloader.ui.policy.PolicyFragment
import com.lanlevio.downloader.ui.purchase.PurchaseFragment
import com.lanlevio.downloader.ui.rateandfeedback.BottomSheetRateAndFeedback
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the link screen, the browser and the downloaded videos, one at a time.
 */
@AndroidEntryPoint
class HomeActivity : AppCompatActivity() {

    private val viewModel: HomeViewModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = application as ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.tab_link).setOnClickListener { show(InsertLinkFragment()) }
        findViewById<View>(R.id.tab_browser).setOnClickListener { show(BrowserFragment()) }
        findViewById<View>(R.id.tab_videos).setOnClickListener { show(DownloadedVideoFragment()) }
        findViewById<View>(R.id.btn_policy).setOnClickListener { show(PolicyFragment(), true) }
        findViewById<View>(R.id.btn_premium).setOnClickListener { show(PurchaseFragment(), true) }
        findViewById<View>(R.id.btn_rate).setOnClickListener {
            BottomSheetRateAndFeedback().show(supportFragmentManager, null)
        }
        // The observer follows the activity's lifecycle. The label is shown only while offline.
        viewModel.networkState.observe(this) { online ->
            findViewById<View>(R.id.tv_offline).isVisible = !online
        }
        // Only on first creation. After recreation, the FragmentManager restores the screen that
        // was showing, and another replace would discard it.
        if (savedInstanceState == null) {
            show(InsertLinkFragment())
        }
    }

    private fun show(fragment: Fragment, addToBackStack: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }
}
