/*
 * Builds a DownloadInfoModel from the site's HTML: one link for each matching anchor, then the
 * thumbnail and the title, each with a fallback.
 */
package com.lanlevio.downloader.common

import com.lanlevio.downloader.data.model.DownloadInfoModel
import com.lanlevio.downloader.data.model.LinkModel
import com.lanlevio.downloader.enums.SupportLink

/**
 * Reads the Twitter download site's answer: one link of class tw-download per quality (its
 * data-format and data-quality), the thumbnail of class tw-thumb and the title of class tw-title.
 */
object TWUtil {
    fun fetch(html: String): DownloadInfoModel? {
        // Anchors whose href is missing or blank are dropped. A missing data-format becomes "HD",
        // a missing data-quality becomes an empty label, and every link gets "video/mp4".
        val links = findTags(html, "a").filter { hasClass(it, "tw-download") }.mapNotNull { tag ->
            attrOf(tag, "href")?.takeIf { it.isNotBlank() }?.let { url ->
                LinkModel(
                    url,
                    attrOf(tag, "data-format") ?: "HD",
                    "video/mp4",
                    label = attrOf(tag, "data-quality") ?: ""
                )
            }
        }
        if (links.isEmpty()) return null
        val thumbnail = findTags(html, "img").firstOrNull { hasClass(it, "tw-thumb") }
            ?.let { attrOf(it, "src") } ?: ""
        // Needs the exact, case-sensitive text <p class="tw-title">; a title that is missing or
        // blank falls back to the TWITTER prefixName plus ".mp4".
        val title = Regex("<p class=\"tw-title\">([^<]*)</p>").find(html)?.groupValues?.get(1)
            ?.let { unescapeHtml(it).trim() }
        return DownloadInfoModel(
            links,
            thumbnail,
            title?.ifBlank { null } ?: "${SupportLink.TWITTER.prefixName}.mp4"
        )
    }
}
