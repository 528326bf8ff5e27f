/*
 * Looks up one video row for VideoPlayActivity: loadVideo runs the repository call through
 * launchDataLoad and publishes the row, or null, in video.
 */
package com.lanlevio.downloader.ui.videoplay

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanlevio.downloader.data.general.repository.ManagerRepository
import com.lanlevio.downloader.data.videos.VideosRepository
import javax.inject.Inject
import org.app.common.BaseViewModel
import org.app.data.model.entity.Video

class VideoPlayViewModel @Inject constructor(
    application: Application,
    private val managerRepository: ManagerRepository,
    private val videosRepository: VideosRepository
) : BaseViewModel(application) {

    /**
     * The video to play, or null when no row has the id.
     */
    val video = MutableLiveData<Video?>()

    fun loadVideo(id: Int) {
        // The block runs on Dispatchers.IO, so postValue hands the value to the main thread;
        // setValue would throw there.
        launchDataLoad { video.postValue(videosRepository.getVideoById(id)) }
    }
}
