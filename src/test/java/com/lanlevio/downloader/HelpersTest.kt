/*
 * Robolectric checks of CommonUtil and LinkModel helpers: size formatting, the drawable and label
 * picked for a link, the chooser intents for playing and sharing, and getSize reading
 * OpenableColumns.SIZE from a content provider.
 */
package com.lanlevio.downloader

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import com.lanlevio.downloader.data.model.LinkModel
import com.lanlevio.downloader.ui.download.CommonUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun readableFileSizeUnits() {
        // Worked values: 1024 still shows as bytes, 1536/1024 = 1.5 KB, 5,000,000/1024² ≈ 4.77 →
        // 4.8 MB, and 3·1024³/2 gives 1.5 GB.
        val sizes = listOf(0L, 512L, 1024L, 1536L, 5_000_000L, 3L * 1024 * 1024 * 1024 / 2)
        assertEquals(listOf("0B", "512B", "1024B", "1.5 KB", "4.8 MB", "1.5 GB"), sizes.map { CommonUtil.getReadableFileSize(it) })
    }

    @Test
    fun linkDrawableAndLabelFollowFormatAndLabel() {
        // The expectations pin down that format case doesn't matter, an MP4 with a video type
        // counts as HD, an audio type gets the audio icon, and a label is appended in parentheses.
        val links = listOf(
            LinkModel("u", "hd", "mp4", label = "720p"),
            LinkModel("u", "HD", "mp4", label = "720p"),
            LinkModel("u", "sd", "mp4"),
            LinkModel("u", "SD", "mp4", label = "360p"),
            LinkModel("u", "MP4", "video/mp4", label = "1080p"),
            LinkModel("u", "M4A", "audio/mp4")
        )
        assertEquals(
            listOf(R.drawable.ic_hd, R.drawable.ic_hd, R.drawable.ic_sd, R.drawable.ic_sd, R.drawable.ic_hd, R.drawable.ic_audio),
            links.map { it.getThumbDrawable() }
        )
        assertEquals(
            listOf("Download HD video", "Download HD video (720p)", "Download SD video", "Download SD video (360p)",
                "Download HD video (1080p)", "Download audio"),
            links.map { it.getLabel(app) }
        )
    }

    @Test
    fun playAndShareOpenChoosersAndSizeReadsTheProvider() {
        CommonUtil.playVideo(app, "file:///v.mp4")
        // Both helpers start a chooser, so the real intent is read from its EXTRA_INTENT.
        val play = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW to "video/mp4", play.action to play.type)

        CommonUtil.shareVideo(app, "http://cdn/v.mp4")
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("http://cdn/v.mp4", share.getStringExtra(Intent.EXTRA_TEXT))

        Robolectric.setupContentProvider(SizeProvider::class.java, "sizes")
        // 2048 / 1024 = 2 gives "2 KB"; "none" is no number, so the row's size is null and reads
        // as "0B".
        assertEquals("2 KB", CommonUtil.getSize(app, Uri.parse("content://sizes/2048")))
        assertEquals("0B", CommonUtil.getSize(app, Uri.parse("content://sizes/none")))
    }

    /**
     * Answers a uri's size as its last segment, or a row without a size.
     */
    class SizeProvider : ContentProvider() {
        override fun onCreate() = true

        /**
         * Projection, selection and sort are ignored; the cursor always has one row with only the
         * SIZE column.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment?.toLongOrNull())) }

        /**
         * The remaining operations do nothing; the test only queries.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
