/*
 * Robolectric walk-through of the launch path: the splash activity is set up, the main looper is
 * moved past the splash delay, the intent the splash started is used to build HomeActivity, and
 * the home screen's visible texts and a drawing of it are output.
 */
package com.lanlevio.downloader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.lanlevio.downloader.ui.home.HomeActivity
import com.lanlevio.downloader.ui.splash.SplashActivity
import com.lanlevio.downloader.ui.splash.SplashViewModel
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric (the host): the Application, then the launcher SplashActivity,
 * followed to the home screen. Prints what the home screen shows and writes target/home.png.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        TestHost()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Splash: " + texts(splash.window.decorView))
        // Robolectric's paused looper runs delayed work only when its clock moves, so this lets
        // SplashViewModel's delay end and openHome start HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashViewModel.SPLASH_DELAY))
        // Robolectric only records started activities, so HomeActivity is built from the intent
        // the splash started.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = home.window.decorView
        println("Home (${home.title}): " + texts(root))
        // Needs the laid-out size; a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Home screen picture: ${png.absolutePath}")
    }

    /**
     * Hidden subtrees are skipped through isShown; EditText is tested before TextView, its
     * superclass, so fields show their hint in brackets.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[${view.hint}]")
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }
}
