/*
 * Shows the splash layout, starts SplashViewModel's timer, then opens HomeActivity on its openHome
 * event and finishes so back skips the splash.
 */
package com.lanlevio.downloader.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.R
import com.lanlevio.downloader.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: the app's name and icon, then the home screen.
 */
@AndroidEntryPoint
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModels()

    /**
     * viewModels() builds the view model with this factory, so the Application must implement
     * ViewModelProvider.Factory or the cast throws.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = application as ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        viewModel.openHome.observe(this) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        // After recreation the retained view model's timer is still running, so it is not started
        // twice.
        if (savedInstanceState == null) {
            viewModel.start()
        }
    }
}
