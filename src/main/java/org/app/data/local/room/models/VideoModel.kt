/*
 * Room row for the list, with idVideo, title and thumbSrc as read-only aliases of its columns.
 */
package org.app.data.local.room.models

/**
 * A row of the downloaded videos list. A row counts as downloading until its progress is 100.
 */
data class VideoModel(
    val id: Int?,
    val name: String?,
    val thumbnail: String?,
    val link: String?,
    val progress: Int?,
    val size: String?
) {
    val idVideo: Int?
        get() = id

    val title: String?
        get() = name

    val thumbSrc: String?
        get() = thumbnail

    /**
     * A null progress also counts as downloading.
     */
    val isDownloading: Boolean
        get() = progress != 100
}
