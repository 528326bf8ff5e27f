/*
 * Describes one downloadable variant of a link and picks the icon and label text shown for it. The
 * secondary constructor builds it from a LinkResponse. Both display methods branch on format, then
 * fall back on whether label is blank to tell audio from video.
 */
package com.lanlevio.downloader.data.model

import android.content.Context
import com.lanlevio.downloader.R
import com.lanlevio.downloader.data.general.remote.response.LinkResponse

data class LinkModel(
    val url: String,
    val format: String?,
    val type: String?,
    var size: String? = "",
    var length: Long = 0,
    val label: String = ""
) {
    /**
     * format falls back to resolution, then to empty; type falls back to ext and may stay null.
     * Size, length and label keep their defaults, so label is blank.
     */
    constructor(data: LinkResponse) : this(
        data.url ?: "",
        data.format ?: data.resolution ?: "",
        data.type ?: data.ext,
    )

    fun getThumbDrawable(): Int {
        // Matching is case-sensitive, so a format such as "Hd" falls through to the else branch.
        return when (format) {
            "hd", "HD", "UHD", "uhd" -> R.drawable.ic_hd
            "sd", "SD" -> R.drawable.ic_sd
            else -> if (label.isBlank()) R.drawable.ic_audio else R.drawable.ic_hd
        }
    }

    fun getLabel(context: Context): String {
        val labelText = if (label.isBlank()) "" else " ($label)"
        // Lowercase "hd" and "sd" never get the label suffix, while uppercase forms do. For
        // example, format "HD" with label "1080p" gives the HD text plus " (1080p)".
        return when (format) {
            "hd" -> context.getString(R.string.hd_video_download)
            "HD", "UHD", "uhd" -> context.getString(R.string.hd_video_download) + labelText
            "sd" -> context.getString(R.string.sd_video_download)
            "SD" -> context.getString(R.string.sd_video_download) + labelText
            else -> if (labelText.isEmpty()) {
                // Unknown formats read as audio only when label is blank.
                context.getString(R.string.audio_download)
            } else {
                context.getString(R.string.hd_video_download) + labelText
            }
        }
    }
}
