/*
 * Reads and changes the downloaded-video rows through VideoDao; deleting a row also removes its
 * file on disk.
 */
package com.lanlevio.downloader.data.videos

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import java.io.File
import javax.inject.Inject
import org.app.data.local.room.dao.VideoDao
import org.app.data.local.room.models.VideoModel
import org.app.data.model.entity.Video

/**
 * The downloaded videos. Its calls touch the database, so they run off the main thread.
 */
class VideosRepository @Inject constructor(private val videoDao: VideoDao) {

    /**
     * The rows, newest first, a page at a time.
     */
    fun getVideos(): LiveData<PagingData<VideoModel>> {
        // Pages of 20 rows with no placeholders; the lambda asks the dao for a fresh paging source
        // each time the old one is invalidated.
        return Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) { videoDao.getVideos() }.liveData
    }

    fun getVideoById(id: Int): Video? = videoDao.getById(id)

    /**
     * Removes the row and its file.
     */
    fun deleteVideoById(id: Int) {
        // The path must be read before the row is deleted; when there is no row or no path, only
        // the row deletion runs.
        videoDao.getById(id)?.path?.let { File(it).delete() }
        videoDao.deleteById(id)
    }

    fun renameVideo(id: Int, title: String) {
        videoDao.updateTitle(id, title)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
