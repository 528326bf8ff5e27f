/*
 * Four states, each carrying the DownloadingFileModel of the file concerned. Because the class is
 * sealed, a when over them can cover every case without an else branch.
 */
package com.lanlevio.downloader.data.model

/**
 * A download's progress as the service reports it.
 */
sealed class FileDownloadState {
    abstract val data: DownloadingFileModel

    data class STARTED(override val data: DownloadingFileModel) : FileDownloadState()

    data class DOWNLOADING(override val data: DownloadingFileModel) : FileDownloadState()

    data class SUCCESS(override val data: DownloadingFileModel) : FileDownloadState()

    data class FAILED(override val data: DownloadingFileModel) : FileDownloadState()
}
