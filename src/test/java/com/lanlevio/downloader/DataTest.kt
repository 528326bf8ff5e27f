/*
 * Robolectric checks of storage: the video DAO's state counts, updates and deletes on the app's
 * own database, and createOutputPath's numbering against paths already given and files already on
 * disk.
 */
package com.lanlevio.downloader

import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.enums.VideoState
import java.io.File
import org.app.common.utils.createOutputPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataTest {

    @Test
    fun daoCountsUpdatesAndDeletesByState() {
        val dao = (RuntimeEnvironment.getApplication() as DownloaderApp).videoDao
        // Room refuses main-thread queries by default, so each DAO call goes through TestHost.io;
        // the returned Long row id is narrowed to the Int ids the DAO takes.
        val first = TestHost.io { dao.insertEntity(DownloadingFileModel("a.mp4", "t", "l1").toVideo()) }.toInt()
        val second = TestHost.io { dao.insertEntity(DownloadingFileModel("b.mp4", "t", "l2").toVideo()) }.toInt()
        // Both new rows count as DOWNLOADING, so that is the state a fresh model's Video carries.
        assertEquals(2, TestHost.io { dao.getCountBy(VideoState.DOWNLOADING.name) })

        TestHost.io { dao.updateVideoState(state = VideoState.SUCCESS.name, size = "2 MB", progress = 100, id = first) }
        assertEquals(1, TestHost.io { dao.getCountBy(VideoState.SUCCESS.name) })
        assertEquals(1, TestHost.io { dao.getCountBy(VideoState.DOWNLOADING.name) })
        val updated = TestHost.io { dao.getById(first) }!!
        assertEquals(listOf("2 MB", "100", "a.mp4"), listOf(updated.size, updated.progress.toString(), updated.title))

        TestHost.io { dao.deleteById(second) }
        assertNull(TestHost.io { dao.getById(second) })
        assertEquals(0, TestHost.io { dao.getCountBy(VideoState.DOWNLOADING.name) })
    }

    @Test
    fun outputPathNeverNamesAnExistingFile() {
        val first = createOutputPath("FB_Video.mp4")
        // The first path is only reserved; nothing is written to it.
        assertFalse(File(first).exists())
        // A second download of the name, before the first has written its file.
        assertEquals("FB_Video (1).mp4", File(createOutputPath("FB_Video.mp4")).name)

        // A real file in the same folder makes the existence check, not givenPaths, push the name
        // to (1).
        File(File(first).parent, "IG_Video.mp4").createNewFile()
        val taken = createOutputPath("IG_Video.mp4")
        assertEquals("IG_Video (1).mp4", File(taken).name)
        assertFalse(File(taken).exists())
    }
}
