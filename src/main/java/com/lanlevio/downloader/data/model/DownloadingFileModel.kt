/*
 * Holds the state of one in-progress download and converts it into two persistence shapes. toVideo
 * builds a Video entity stamped with the current time and marked as downloading. toVideoModel
 * builds a VideoModel row carrying the id, progress and size.
 */
package com.lanlevio.downloader.data.model

import com.lanlevio.downloader.enums.VideoState
import java.text.SimpleDateFormat
import java.util.Locale
import org.app.data.local.room.models.VideoModel
import org.app.data.model.entity.Video

data class DownloadingFileModel(
    val name: String,
    var thumbnail: String,
    var link: String,
    var progress: Int = 0,
    var size: String = "",
    var dbId: Int? = -1,
    var length: Long = 0,
) {
    fun toVideo(): Video {
        val video = Video()
        try {
            video.setTimeStartDownload(
                SimpleDateFormat(
                    "HH:mm dd/MM/yyyy",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())
            )
        } catch (e: Exception) {
            // If formatting the current time fails, the raw epoch milliseconds are stored as text
            // instead.
            e.printStackTrace()
            video.setTimeStartDownload(System.currentTimeMillis().toString())
        }
        video.setThumb(thumbnail)
        video.setTitle(name)
        video.setLink(link)
        // The description field carries the state name DOWNLOADING rather than free text.
        video.setDescription(VideoState.DOWNLOADING.name)
        return video
    }

    /**
     * dbId becomes the row id, so its default of -1 passes through unchanged; length is not
     * carried over.
     */
    fun toVideoModel() = VideoModel(
        id = dbId,
        name = name,
        thumbnail = thumbnail,
        link = link,
        progress = progress,
        size = size
    )
}
