package com.lanlevio.downloader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import com.lanlevio.downloader.service.DownloadForegroundService
import com.lanlevio.downloader.ui.browser.DomParseBridge
import com.lanlevio.downloader.ui.home.HomeActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkScreenTest {
    private val server = MockWebServer()
    private lateinit var host: TestHost
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path == "/fdown/download.php" -> MockResponse().setBody("<p>No video found.</p>")
                request.path!!.startsWith("/api/") -> MockResponse().setBody(API_ANSWER)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        host = TestHost()
        host.useServer(server)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun bridge(webView: WebView) = shadowOf(webView).getJavascriptInterface(DomParseBridge.NAME) as DomParseBridge

    private fun pageFinished(webView: WebView) {
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Pastes a FB link and plays the page: its DOM parse finds no link, the crawl finds none, so
     * the link API's links are shown.
     */
    private fun pasteFbLinkAndGetLinks(): List<TextView> {
        pasteLink(FB_LINK)
        val webView: WebView = home.findViewById(R.id.web_parser)
        assertEquals(FB_LINK, shadowOf(webView).lastLoadedUrl)
        pageFinished(webView)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("onParseDOMCompleted"))
        bridge(webView).onParseDOMCompleted("")
        return shownLinks()
    }

    private fun pasteLink(link: String) {
        home.findViewById<EditText>(R.id.edt_link).setText(link)
        home.findViewById<View>(R.id.btn_get_links).performClick()
    }

    private fun shownLinks(): List<TextView> {
        val links = home.findViewById<android.view.ViewGroup>(R.id.layout_links)
        TestHost.waitUntil { links.childCount > 0 }
        return links.children.map { it as TextView }.toList()
    }

    @Test
    fun pastedFbLinkShowsTheLinksFound() {
        val links = pasteFbLinkAndGetLinks()
        assertEquals(listOf("Download HD video", "Download SD video"), links.map { it.text.toString() })
        assertEquals(2, server.requestCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_error).visibility)
    }

    @Test
    fun choosingALinkStartsTheDownloadServiceWithItsExtras() {
        pasteFbLinkAndGetLinks()[1].performClick()
        val intent = host.startedIntents().single()
        assertEquals(DownloadForegroundService::class.java.name, intent.component?.className)
        assertEquals("http://cdn/sd.mp4", intent.getStringExtra(DownloadForegroundService.KEY_DOWNLOAD_URL))
        assertEquals("FB_Video.mp4", intent.getStringExtra(DownloadForegroundService.KEY_TITLE))
        assertEquals("http://cdn/thumb.jpg", intent.getStringExtra(DownloadForegroundService.KEY_THUMBNAIL))
        assertTrue(intent.getStringExtra(DownloadForegroundService.KEY_OUTPUT_FILE_PATH)!!.endsWith("/FB_Video.mp4"))
        TestHost.waitUntil { home.findViewById<View>(R.id.card_downloading).visibility == View.VISIBLE }

        // The next lookup, of another platform, names its download after that platform.
        pasteLink("https://www.instagram.com/p/1")
        shownLinks()[0].performClick()
        assertEquals("IG_Video.mp4", host.startedIntents().single().getStringExtra(DownloadForegroundService.KEY_TITLE))
    }

    @Test
    fun crawlThatDoesNotAnswerGivesWayToTheLinkApiTenSecondsAfterItsLookup() {
        val crawlHeld = CountDownLatch(1)
        val crawls = AtomicInteger()
        val answer = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/fdown/download.php" && crawls.incrementAndGet() > 1) crawlHeld.await()
                return answer.dispatch(request)
            }
        }
        try {
            pasteFbLinkAndGetLinks()
            val looper = shadowOf(Looper.getMainLooper())
            looper.idleFor(Duration.ofSeconds(6))
            // The second lookup's crawl does not answer, and its DOM parse finds no link.
            pasteLink("https://www.facebook.com/watch?v=2")
            val webView: WebView = home.findViewById(R.id.web_parser)
            pageFinished(webView)
            bridge(webView).onParseDOMCompleted("")

            // Ten seconds after the first lookup, its timer leaves the second one waiting.
            looper.idleFor(Duration.ofSeconds(4))
            Thread.sleep(500)
            looper.idle()
            assertEquals(0, home.findViewById<android.view.ViewGroup>(R.id.layout_links).childCount)

            looper.idleFor(Duration.ofSeconds(6))
            assertEquals(2, shownLinks().size)
        } finally {
            crawlHeld.countDown()
        }
    }

    @Test
    fun unsupportedLinkShowsTheErrorAndAsksNothing() {
        home.findViewById<EditText>(R.id.edt_link).setText("https://example.com/video/1")
        home.findViewById<View>(R.id.btn_get_links).performClick()
        TestHost.waitUntil { home.findViewById<View>(R.id.tv_error).visibility == View.VISIBLE }
        assertEquals(0, server.requestCount)
        assertTrue(host.startedIntents().isEmpty())
    }

    @Test
    fun browserDownloadsThePagesVideo() {
        home.findViewById<View>(R.id.tab_browser).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        home.findViewById<EditText>(R.id.edt_url).setText(FB_LINK)
        home.findViewById<View>(R.id.btn_go).performClick()
        val webView: WebView = home.findViewById(R.id.web_view)
        pageFinished(webView)
        bridge(webView).addLinks("audio/mp4", "SD", "", "http://cdn/a.m4a")
        bridge(webView).addLinks("video/mp4", "hd", "HD", "http://cdn/page-hd.mp4")
        bridge(webView).addLinks("video/mp4", "sd", "SD", "http://cdn/page-sd.mp4")
        bridge(webView).onParseDOMCompleted("http://cdn/page.jpg")
        // A link inside the page leads to a second video page.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://www.facebook.com/watch?v=2")
        bridge(webView).addLinks("audio/mp4", "SD", "", "http://cdn/a2.m4a")
        bridge(webView).addLinks("video/mp4", "hd", "HD", "http://cdn/page2-hd.mp4")
        bridge(webView).onParseDOMCompleted("http://cdn/page2.jpg")
        home.findViewById<View>(R.id.btn_download).performClick()

        val started = mutableListOf<Intent>()
        TestHost.waitUntil { started.addAll(host.startedIntents()); started.isNotEmpty() }
        val intent = started.single()
        assertEquals("http://cdn/page2-hd.mp4", intent.getStringExtra(DownloadForegroundService.KEY_DOWNLOAD_URL))
        assertEquals("http://cdn/page2.jpg", intent.getStringExtra(DownloadForegroundService.KEY_THUMBNAIL))
    }

    companion object {
        const val FB_LINK = "https://www.facebook.com/watch?v=1"
        const val API_ANSWER = """{"success":true,"result":{"title":"T","thumbnail":"http://cdn/thumb.jpg",
            "links":[{"url":"http://cdn/hd.mp4","format":"hd"},{"url":"http://cdn/sd.mp4","format":"SD","resolution":"360p"}]}}"""
    }
}
