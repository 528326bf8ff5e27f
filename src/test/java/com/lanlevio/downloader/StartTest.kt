package com.lanlevio.downloader

import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanlevio.downloader.ui.home.HomeActivity
import com.lanlevio.downloader.ui.home.HomeViewModel
import com.lanlevio.downloader.ui.link.InsertLinkFragment
import com.lanlevio.downloader.ui.splash.SplashActivity
import com.lanlevio.downloader.ui.splash.SplashViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashOpensHomeWithTheLinkScreen() {
        TestHost()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashViewModel.SPLASH_DELAY))
        val next = shadowOf(splash.get()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        assertTrue(splash.get().isFinishing)

        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.home_container) is InsertLinkFragment)
    }

    @Test
    fun homeReportsOnlineAndOffline() {
        TestHost()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(home)[HomeViewModel::class.java]
        assertEquals(true, viewModel.networkState.value)

        val connectivity = home.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, viewModel.networkState.value)
    }
}
