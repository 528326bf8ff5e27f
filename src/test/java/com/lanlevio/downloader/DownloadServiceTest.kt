/*
 * Robolectric tests of the download path against a local MockWebServer: a single download, a
 * video-plus-audio download that is merged, failures from a 404 and an unreachable host, and a
 * stop request that cancels a running download. Each test checks the rows left in the videos table
 * by state, the notifications posted, whether the service stopped itself and the states observed
 * on downloadStateEvent.
 */
package com.lanlevio.downloader

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.enums.VideoState
import com.lanlevio.downloader.service.DownloadForegroundService
import com.lanlevio.downloader.ui.download.CommonUtil
import com.lanlevio.downloader.ui.link.InsertLinkViewModel
import com.lanlevio.downloader.ui.videoplay.VideoPlayActivity
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    /**
     * A fresh server per test instance, started in setUp and shut down in tearDown, so queued
     * responses never carry over.
     */
    private val server = MockWebServer()
    private lateinit var host: TestHost
    /**
     * A getter, not a stored value, because host is only assigned in setUp, after the field
     * initializers ran.
     */
    private val dao get() = host.app.videoDao

    @Before
    fun setUp() {
        server.start()
        host = TestHost()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Robolectric only records a started service, so every downloadVideo is followed by
     * host.runStartedIntents; the returned output path is the file the download writes.
     */
    private fun download(path: String, audioPath: String? = null): String {
        val model = DownloadingFileModel("FB_Video.mp4", "", server.url(path).toString())
        val output = host.connect().downloadVideo(model, audioPath?.let { server.url(it).toString() })!!
        host.runStartedIntents()
        return output
    }

    private fun count(state: VideoState) = TestHost.io { dao.getCountBy(state.name) }

    private fun notifications(text: Int): List<Notification> {
        val manager = host.app.getSystemService(NotificationManager::class.java)
        // Notifications are told apart by their text, matched against a string resource.
        return shadowOf(manager).allNotifications.filter { it.extras.getString(Notification.EXTRA_TEXT) == host.app.getString(text) }
    }

    @Test
    fun singleDownloadWritesTheFileAndEndsSuccessful() {
        // 50,000 / 1024 = 48.83, which gives the "48.8 KB" asserted below.
        val bytes = ByteArray(50_000) { (it % 251).toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val states = mutableListOf<FileDownloadState>()
        // observeForever needs no lifecycle owner, so every state posted during the test is
        // collected in order.
        host.connect().downloadStateEvent.observeForever { states.add(it) }

        val output = download("/video.mp4")
        TestHost.waitUntil { count(VideoState.SUCCESS) == 1 }

        assertArrayEquals(bytes, File(output).readBytes())
        // The service runs in the foreground as a data sync, which needs no grant of the user.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, host.service.foregroundServiceType)
        TestHost.waitUntil { states.lastOrNull() is FileDownloadState.SUCCESS }
        assertEquals("48.8 KB", states.last().data.size)
        // dbId of the first success, compared below once the second one is reported.
        val first = states.last().data.dbId

        // Each success notification opens its own video, also after a later success.
        server.enqueue(MockResponse().setBody("second"))
        download("/second.mp4")
        TestHost.waitUntil { count(VideoState.SUCCESS) == 2 && states.last().data.dbId != first }
        val taps = notifications(R.string.txt_des_success).map { shadowOf(it.contentIntent) }
        // The -1 default would show an intent without an id; both ids must be present, so the
        // first notification still opens the first video.
        assertEquals(listOf(first, states.last().data.dbId), taps.map { it.savedIntent.getIntExtra(VideoPlayActivity.VIDEO_ID_KEY, -1) })
        assertTrue(taps.all { !it.isCanceled && it.savedIntent.component?.className == VideoPlayActivity::class.java.name })
    }

    @Test
    fun multipartDownloadMergesVideoAndAudio() {
        // The dispatcher serves the media resources by path, so both downloads can request their
        // parts in any order.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val audio = request.path!!.startsWith("/audio")
                val resource = javaClass.classLoader!!.getResourceAsStream(if (audio) "media/audio.m4a" else "media/video.mp4")
                // The audio parts take one and two seconds: both downloads finish their video part
                // first, and the first ends before the second.
                val period = if (request.path == "/audio.m4a") 300L else 600L
                return MockResponse().setBody(Buffer().readFrom(resource)).apply { if (audio) throttleBody(1_000, period, TimeUnit.MILLISECONDS) }
            }
        }
        // Both downloads are started before either is waited on.
        val outputs = listOf(download("/video.mp4", "/audio.m4a"), download("/video2.mp4", "/audio2.m4a"))
        TestHost.waitUntil { count(VideoState.SUCCESS) == 2 }
        TestHost.waitUntil { shadowOf(host.service).isStoppedBySelf }

        outputs.forEach { output ->
            val tracks = MovieCreator.build(output).tracks
            // Video then sound in each output, the order in which CoreFeature.mediaPostProcessing
            // adds tracks.
            assertEquals(listOf("vide", "soun"), tracks.map { it.handler })
            // Closing releases the files the parsed tracks read from.
            tracks.forEach { it.close() }
        }
    }

    @Test
    fun failedDownloadRemovesTheRowAndStopsTheService() {
        server.enqueue(MockResponse().setResponseCode(404))
        download("/missing.mp4")
        TestHost.waitUntil { shadowOf(host.service).isStoppedBySelf }
        TestHost.waitUntil { count(VideoState.DOWNLOADING) == 0 }
        assertTrue(notifications(R.string.txt_des_failed).isNotEmpty())

        // A multipart download whose host can't be reached ends the same way.
        val unreachable = "http://localhost:1/"
        val model = DownloadingFileModel("FB_Video.mp4", "", unreachable + "v.mp4")
        host.connect().downloadVideo(model, unreachable + "a.m4a")
        host.runStartedIntents()
        // Two failed notifications: the first one from the 404 is still posted.
        TestHost.waitUntil { notifications(R.string.txt_des_failed).size == 2 }
        TestHost.waitUntil { count(VideoState.DOWNLOADING) == 0 }
    }

    @Test
    fun stopActionCancelsARunningDownload() {
        server.enqueue(slowBody())
        val link = server.url("/slow.mp4").toString()
        val repository = host.connect()
        val states = mutableListOf<FileDownloadState>()
        repository.downloadStateEvent.observeForever { states.add(it) }
        val output = repository.downloadVideo(DownloadingFileModel("FB_Video.mp4", "", link), null)!!
        host.runStartedIntents()
        // Waits until the download is registered under its link before cancelling it.
        TestHost.waitUntil { repository.getDownloadingBy(link) != null }

        // The Application also acts as ViewModelProvider.Factory (the activities cast it), so
        // create builds the view model whose cancel sends the stop.
        host.app.create(InsertLinkViewModel::class.java).cancelDownloading()
        val started = mutableListOf<Intent>()
        // The stop intent may arrive a little later, so started intents are gathered until one is
        // seen; single() then requires exactly one.
        TestHost.waitUntil { started.addAll(host.runStartedIntents()); started.isNotEmpty() }
        val stop = started.single()
        assertEquals(DownloadForegroundService.STOP_FOREGROUND_ACTION, stop.action)
        assertTrue(shadowOf(host.service).isStoppedBySelf)
        TestHost.waitUntil { count(VideoState.DOWNLOADING) == 0 }
        assertTrue(notifications(R.string.txt_des_failed).isNotEmpty())
        TestHost.waitUntil { repository.getDownloadingBy(link) == null }

        // Past the time the whole body takes, the cancelled download has reported nothing more.
        Thread.sleep(3_000)
        shadowOf(Looper.getMainLooper()).idle()
        // Shorter than the 100,000-byte body, so the transfer did not run to its end.
        assertTrue(File(output).length() < 100_000)
        assertTrue(states.none { it is FileDownloadState.SUCCESS })

        // A download started after it ends with the service stopped again.
        ReflectionHelpers.setField(shadowOf(host.service), "selfStopped", false)
        // Robolectric's shadow keeps selfStopped set from the earlier stop; with it cleared just
        // above, the isStoppedBySelf check below can only pass on a new stop.
        server.enqueue(MockResponse().setBody("next"))
        download("/next.mp4")
        TestHost.waitUntil { count(VideoState.SUCCESS) == 1 }
        TestHost.waitUntil { shadowOf(host.service).isStoppedBySelf }

        // A multipart download cancelled in its video part leaves no part size to the next one.
        server.enqueue(slowBody())
        val video = server.url("/slow-video.mp4").toString()
        repository.downloadVideo(DownloadingFileModel("FB_Video.mp4", "", video), server.url("/a.m4a").toString())
        host.runStartedIntents()
        // Progress above 0 means the video part is being written when the cancel comes.
        TestHost.waitUntil { (repository.getDownloadingBy(video)?.progress ?: 0) > 0 }
        host.app.create(InsertLinkViewModel::class.java).cancelDownloading()
        TestHost.waitUntil { host.runStartedIntents().isNotEmpty() }
        val parts = listOf("media/video.mp4", "media/audio.m4a").map { Buffer().readFrom(javaClass.classLoader!!.getResourceAsStream(it)) }
        // The expected size is the readable total of both parts, so a size left over from the
        // cancelled part would change it.
        val size = CommonUtil.getReadableFileSize(parts.sumOf { it.size })
        parts.forEach { server.enqueue(MockResponse().setBody(it)) }
        download("/video.mp4", "/audio.m4a")
        // The link ending tells this download apart from the earlier next.mp4 success and from
        // slow-video.mp4, which ends with video.mp4 but not /video.mp4.
        TestHost.waitUntil { states.last().let { it is FileDownloadState.SUCCESS && it.data.link.endsWith("/video.mp4") } }
        assertEquals(size, states.last().data.size)
    }

    /**
     * 100,000 bytes that take 2 s to come.
     */
    private fun slowBody() = MockResponse().setBody(Buffer().write(ByteArray(100_000))).throttleBody(5_000, 100, TimeUnit.MILLISECONDS)
}
