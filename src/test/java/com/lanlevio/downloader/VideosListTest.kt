package com.lanlevio.downloader

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.databinding.ItemVideoDownloadBinding
import com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter
import com.lanlevio.downloader.enums.VideoState
import com.lanlevio.downloader.ui.download.DownloadedVideoFragment
import com.lanlevio.downloader.ui.home.HomeActivity
import com.lanlevio.downloader.ui.purchase.PurchaseFragment
import com.lanlevio.downloader.ui.videoplay.VideoPlayActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideosListTest {
    private val host = TestHost()
    private val dao = host.app.videoDao
    private lateinit var home: HomeActivity

    /**
     * A finished video with its file, and a newer one still downloading.
     */
    private fun addVideos(): Pair<Int, Int> {
        val file = File(host.app.filesDir, "done.mp4").apply { writeText("video") }
        val done = TestHost.io {
            dao.insertEntity(DownloadingFileModel("Done", "", "http://cdn/done.mp4").toVideo().apply { path = file.path })
        }.toInt()
        TestHost.io { dao.updateVideoState(VideoState.SUCCESS.name, "1.5 KB", 100, done) }
        val running = TestHost.io { dao.insertEntity(DownloadingFileModel("Running", "", "http://cdn/run.mp4").toVideo()) }.toInt()
        TestHost.io { dao.updateVideoState(VideoState.DOWNLOADING.name, "", 40, running) }
        return done to running
    }

    private fun openList(rows: Int): RecyclerView {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tab_videos).performClick()
        TestHost.waitUntil { home.supportFragmentManager.findFragmentById(R.id.home_container) is DownloadedVideoFragment }
        val list: RecyclerView = home.findViewById(R.id.recycler_videos)
        TestHost.waitUntil { list.childCount == rows && (rows > 0 || home.findViewById<View>(R.id.tv_empty).isShown) }
        return list
    }

    private fun row(list: RecyclerView, position: Int): ItemVideoDownloadBinding =
        (list.findViewHolderForAdapterPosition(position) as VideoDownloadAdapter.ViewHolder).binding

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    private fun find(view: View, match: (View) -> Boolean): View? =
        if (match(view)) view else (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it, match) }

    private fun click(view: View, text: String) {
        find(view) { it is TextView && it.text == text }!!.performClick()
    }

    private fun dialog(fragment: DialogFragment): Dialog {
        TestHost.waitUntil { fragment.dialog?.isShowing == true }
        return fragment.dialog!!
    }

    private fun lastDialog(): DialogFragment {
        val fragment = home.supportFragmentManager.findFragmentById(R.id.home_container)!!
        TestHost.waitUntil { fragment.childFragmentManager.fragments.isNotEmpty() }
        return fragment.childFragmentManager.fragments.last() as DialogFragment
    }

    @Test
    fun rowsShowTheVideosNewestFirst() {
        addVideos()
        val list = openList(2)
        val running = row(list, 0)
        assertEquals("Running", running.textViewTitleApp.text.toString())
        assertEquals("40%", running.percent.text.toString())
        assertEquals(40, running.progress.progress)
        assertEquals(View.GONE, running.textViewSizeApp.visibility)
        val done = row(list, 1)
        assertEquals(listOf("Done", "1.5 KB", "Share", "Delete"), texts(done.root).filter { it.isNotEmpty() }.take(4))
        assertEquals(View.VISIBLE, done.textViewSizeApp.visibility)
    }

    @Test
    fun emptyListShowsTheEmptyState() {
        openList(0)
        assertEquals(View.GONE, home.findViewById<View>(R.id.recycler_videos).visibility)
    }

    /**
     * A row written just as the list comes back from Premium can fall between two lists and be
     * missed, so the round trip is made a few times.
     */
    @Test
    fun rowWrittenRightAfterComingBackFromPremiumShows() {
        openList(0)
        for (rows in 1..10) {
            home.findViewById<View>(R.id.btn_premium).performClick()
            TestHost.waitUntil { home.supportFragmentManager.findFragmentById(R.id.home_container) is PurchaseFragment }
            home.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            TestHost.io { dao.insertEntity(DownloadingFileModel("New $rows", "", "http://cdn/new$rows.mp4").toVideo()) }

            TestHost.waitUntil { home.findViewById<RecyclerView>(R.id.recycler_videos).adapter!!.itemCount == rows }
        }
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun finishedRowOpensThePlayerAndUnfinishedDoesNot() {
        val (done, _) = addVideos()
        val list = openList(2)
        row(list, 0).root.performClick()
        assertNull(shadowOf(home).nextStartedActivity)

        row(list, 1).root.performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(done, open.getIntExtra(VideoPlayActivity.VIDEO_ID_KEY, -1))

        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, open).setup().get()
        TestHost.waitUntil { player.title == "Done" }
        assertEquals(File(host.app.filesDir, "done.mp4").path, shadowOf(player.findViewById<VideoView>(R.id.video_view)).videoPath)
    }

    @Test
    fun deleteAfterConfirmationRemovesTheRowAndFile() {
        addVideos()
        val list = openList(2)
        click(row(list, 1).root, "Delete")
        val confirm = dialog(lastDialog()) as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestHost.waitUntil { list.childCount == 1 }
        assertFalse(File(host.app.filesDir, "done.mp4").exists())
        assertEquals(0, TestHost.io { dao.getCountBy(VideoState.SUCCESS.name) })
    }

    @Test
    fun renameFromTheMoreSheet() {
        val (done, _) = addVideos()
        val list = openList(2)
        row(list, 1).imageViewDownload.performClick()
        click(dialog(lastDialog()).window!!.decorView, "Rename")
        val rename = dialog(lastDialog()) as AlertDialog
        val input = find(rename.window!!.decorView) { it is EditText } as EditText
        assertEquals("Done", input.text.toString())
        input.setText("Holiday")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestHost.waitUntil { TestHost.io { dao.getById(done) }?.title == "Holiday" }
        TestHost.waitUntil { row(list, 1).textViewTitleApp.text.toString() == "Holiday" }
    }
}
