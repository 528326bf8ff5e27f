package com.lanlevio.downloader.data.general.remote.response

/**
 * The result of the link API: the video's title, thumbnail and sources.
 */
data class DownloadLinksResponse(
    val title: String?,
    val thumbnail: String?,
    val links: List<LinkResponse>?
)
