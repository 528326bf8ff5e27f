package com.lanlevio.downloader

import com.lanlevio.downloader.enums.SupportLink
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkLookupTest {
    private val server = MockWebServer()
    private lateinit var host: TestHost

    @Before
    fun setUp() {
        server.start()
        host = TestHost()
        host.useServer(server)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun answer(body: String, code: Int = 200) {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
    }

    @Test
    fun linkApiGivesTheLinksAndThumbnailOfAFbLink() = runBlocking {
        answer(API_ANSWER)
        val response = host.connect().getLinkBy(FB_LINK, SupportLink.FB)

        assertTrue(response.success)
        assertEquals(listOf("http://cdn/hd.mp4", "http://cdn/audio.m4a"), response.result!!.links.map { it.url })
        assertEquals(listOf("hd", "audio"), response.result!!.links.map { it.format })
        assertEquals("http://cdn/thumb.jpg", response.result!!.thumbnail)
        assertEquals("/api/facebook?url=https%3A%2F%2Fwww.facebook.com%2Fwatch%3Fv%3D1", server.takeRequest().path)
    }

    @Test
    fun linkApiFailureKeepsItsMessage() = runBlocking {
        answer("{}", 500)
        val response = host.connect().getLinkBy(FB_LINK, SupportLink.FB)

        assertFalse(response.success)
        assertEquals("HTTP 500 Server Error", response.message)
    }

    @Test
    fun twitterUsesTheCrawlAndFallsBackToTheApiWhenItIsEmpty() = runBlocking {
        val repository = host.connect()
        answer("""<img class="tw-thumb" src="http://cdn/t.jpg"><p class="tw-title">A &amp; B</p>
            <a class="tw-download" data-format="HD" data-quality="1280x720" href="http://cdn/tw.mp4?a=1&amp;b=2">x</a>""")
        val crawled = repository.getLinkBy(TW_LINK, SupportLink.TWITTER).result!!
        assertEquals("http://cdn/tw.mp4?a=1&b=2", crawled.links.single().url)
        assertEquals("1280x720", crawled.links.single().label)
        assertEquals("A & B", crawled.title)
        assertEquals("/twitter/download.php", server.takeRequest().path)

        answer("<p>nothing</p>")
        answer(API_ANSWER)
        val fallback = repository.getLinkBy(TW_LINK, SupportLink.TWITTER).result!!
        assertEquals("http://cdn/hd.mp4", fallback.links.first().url)
        assertEquals("/twitter/download.php", server.takeRequest().path)
        assertTrue(server.takeRequest().path!!.startsWith("/api/twitter?url="))
    }

    @Test
    fun fbCrawlPutsHdBeforeSdAndFailsWithNeither() = runBlocking {
        val repository = host.connect()
        answer("""<a href="http://cdn/sd.mp4" id="sdlink">SD</a><img src="http://cdn/t.jpg" class="x lib-img-show">
            <a id="hdlink" href="http://cdn/hd.mp4">HD</a>""")
        val info = repository.crawlFDownLinkBy(FB_LINK).result!!
        assertEquals(listOf("http://cdn/hd.mp4" to "hd", "http://cdn/sd.mp4" to "sd"), info.links.map { it.url to it.format })
        assertEquals("http://cdn/t.jpg", info.thumbnail)
        assertEquals("FB_Video.mp4", info.title)
        assertEquals("URLz=https%3A%2F%2Fwww.facebook.com%2Fwatch%3Fv%3D1", server.takeRequest().body.readUtf8())

        answer("<p>No video found.</p>")
        assertFalse(repository.crawlFDownLinkBy(FB_LINK).success)
    }

    @Test
    fun linkTypeFollowsTheHost() {
        val types = mapOf(
            "https://www.facebook.com/watch?v=1" to SupportLink.FB,
            "fb.watch/abc" to SupportLink.FB,
            "https://www.instagram.com/reel/1" to SupportLink.IG,
            "https://vm.tiktok.com/1" to SupportLink.TT,
            "https://x.com/a/status/1" to SupportLink.TWITTER,
            "https://twitter.com/a/status/1" to SupportLink.TWITTER,
            "https://v.douyin.com/1" to SupportLink.DOUYIN,
            "https://notfacebook.com/1" to SupportLink.NONE,
            "https://example.com/facebook.com" to SupportLink.NONE,
            "not a link" to SupportLink.NONE
        )
        assertEquals(types, types.mapValues { SupportLink.getLinkType(it.key) })
    }

    companion object {
        const val FB_LINK = "https://www.facebook.com/watch?v=1"
        const val TW_LINK = "https://twitter.com/a/status/1"
        const val API_ANSWER = """{"success":true,"result":{"title":"T","thumbnail":"http://cdn/thumb.jpg",
            "links":[{"url":"http://cdn/hd.mp4","format":"hd","type":"video/mp4"},
            {"url":"http://cdn/audio.m4a","resolution":"audio","ext":"m4a"},{"format":"sd"}]}}"""
    }
}
