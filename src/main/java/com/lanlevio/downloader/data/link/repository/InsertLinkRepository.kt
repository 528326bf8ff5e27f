/*
 * Declares the contract for turning a pasted link into download info, starting and tracking video
 * downloads, and cancelling the download service. Observers follow progress through the shared
 * live data.
 */
package com.lanlevio.downloader.data.link.repository

import androidx.lifecycle.MutableLiveData
import com.lanlevio.downloader.data.model.DownloadInfoModel
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.enums.SupportLink
import org.app.data.model.BaseResponse

interface InsertLinkRepository {

    /**
     * Mutable, so implementations can post each new FileDownloadState for observers to receive.
     */
    val downloadStateEvent: MutableLiveData<FileDownloadState>

    /**
     * Settable by callers; holds the most recent download model, or null.
     */
    var latestDownloading: DownloadingFileModel?

    suspend fun getLinkBy(url: String, type: SupportLink): BaseResponse<DownloadInfoModel>

    fun downloadVideo(model: DownloadingFileModel, audioUrl: String?): String?

    fun getSizeBy(url: String?): Long

    suspend fun crawlFDownLinkBy(url: String): BaseResponse<DownloadInfoModel>

    /**
     * The tracked download of this url, or null when none runs.
     */
    fun getDownloadingBy(url: String): DownloadingFileModel?

    suspend fun cancelDownloadService()

}
