package com.lanlevio.downloader.data.general.remote.response

/**
 * One video source in the link API's answer.
 */
data class LinkResponse(
    val url: String?,
    val format: String?,
    val resolution: String?,
    val type: String?,
    val ext: String?
)
