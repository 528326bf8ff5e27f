package com.lanlevio.downloader

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.lanlevio.downloader.data.link.repository.InsertLinkRepository
import com.lanlevio.downloader.service.DownloadForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Plays Android's part for the app under Robolectric: one DownloadForegroundService, whose binder
 * answers bindService and which runs every intent the app starts.
 */
class TestHost {
    val app = RuntimeEnvironment.getApplication() as DownloaderApp
    val controller: ServiceController<DownloadForegroundService> =
        Robolectric.buildService(DownloadForegroundService::class.java).create()
    val service: DownloadForegroundService = controller.get()
    private var startId = 0

    init {
        val intent = Intent(app, DownloadForegroundService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadForegroundService::class.java),
            service.onBind(intent)
        )
    }

    /**
     * Points the app's settings at a local server, before anything has used them.
     */
    fun useServer(server: MockWebServer) {
        app.linkApiUrl = server.url("/").toString()
        app.fDownUrl = server.url("/fdown/download.php").toString()
        app.twDownloadUrl = server.url("/twitter/download.php").toString()
    }

    /**
     * Creates the app's link repository and waits until it follows the service's states.
     */
    fun connect(): InsertLinkRepository {
        val repository = app.insertLinkRepository
        waitUntil { service._downloadStateFlow.subscriptionCount.value > 0 }
        return repository
    }

    /**
     * The intents the app has started since the last call. Robolectric records bindService's
     * intent there too; it has no action and starts nothing, so it is left out.
     */
    fun startedIntents(): List<Intent> {
        val started = mutableListOf<Intent>()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.action != null) started.add(intent)
        }
        return started
    }

    /**
     * Runs the intents the app has started since the last call; returns them.
     */
    fun runStartedIntents(): List<Intent> {
        return startedIntents().onEach { controller.withIntent(it).startCommand(0, ++startId) }
    }

    companion object {
        /**
         * Runs database work off the main thread, as the app does.
         */
        fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

        /**
         * Idles the main looper until the condition holds, for background work to land.
         */
        fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
                Thread.sleep(20)
            }
        }
    }
}
