/*
 * Converts the link API's answer into the model the app works with.
 */
package com.lanlevio.downloader.data.model

import com.lanlevio.downloader.data.general.remote.response.DownloadLinksResponse

/**
 * The links found for one video, with its thumbnail and title.
 */
data class DownloadInfoModel(
    val links: List<LinkModel>,
    val thumbnail: String,
    val title: String
) {
    /**
     * Drops sources with a null or blank URL; a null list, thumbnail or title becomes empty.
     */
    constructor(data: DownloadLinksResponse) : this(
        data.links.orEmpty().filter { !it.url.isNullOrBlank() }.map { LinkModel(it) },
        data.thumbnail ?: "",
        data.title ?: ""
    )
}
