/*
 * After start, waits SPLASH_DELAY (1500 ms) in viewModelScope and then sets openHome once for
 * SplashActivity.
 */
package com.lanlevio.downloader.ui.splash

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.lanlevio.downloader.data.account.repository.HomeRepository
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.app.common.BaseViewModel
import org.app.common.utils.SingleLiveEvent

class SplashViewModel @Inject constructor(
    private val homeRepository: HomeRepository,
    application: Application
) : BaseViewModel(application) {

    val openHome: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }

    /**
     * Asks for the home screen once the splash has shown for SPLASH_DELAY.
     */
    fun start() {
        viewModelScope.launch {
            // The delay is cancelled along with viewModelScope when the view model is cleared, so
            // leaving early never sets openHome.
            delay(SPLASH_DELAY)
            // viewModelScope runs on the main dispatcher, where setValue is allowed.
            openHome.value = true
        }
    }

    companion object {
        const val SPLASH_DELAY = 1500L
    }
}
