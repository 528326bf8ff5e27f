/*
 * Backs the downloaded-videos list. It passes the repository's paged LiveData through and runs
 * delete and rename through BaseViewModel's launchDataLoad, keyed by the item's id. isNoData
 * returns the mutable LiveData itself, so callers can set it as well as read it.
 */
package com.lanlevio.downloader.ui.download

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import com.lanlevio.downloader.data.videos.VideosRepository
import javax.inject.Inject
import org.app.common.BaseViewModel
import org.app.data.local.room.models.VideoModel

class DownloadedVideoViewModel @Inject constructor(
    application: Application,
    private val videosRepository: VideosRepository
) : BaseViewModel(application) {

    private val noData = MutableLiveData<Boolean>()

    fun isNoData(): MutableLiveData<Boolean> = noData

    /**
     * The downloaded videos, newest first, a page at a time.
     */
    fun fetchData(): LiveData<PagingData<VideoModel>> = videosRepository.getVideos()

    /**
     * Removes the row and the video's file.
     */
    fun onDelete(item: VideoModel) {
        // Rows without an id are ignored.
        val id = item.id ?: return
        launchDataLoad { videosRepository.deleteVideoById(id) }
    }

    fun onRename(item: VideoModel, name: String) {
        val id = item.id ?: return
        // A blank name is dropped; "  clip  " is stored as "clip".
        if (name.isBlank()) return
        launchDataLoad { videosRepository.renameVideo(id, name.trim()) }
    }
}
