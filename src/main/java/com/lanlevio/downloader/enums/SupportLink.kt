/*
 * Maps a link to its platform by host. getLinkType normalizes the text, parses it as a URI and
 * returns the first constant whose host list matches. Anything that cannot be parsed, or whose
 * host is not listed, yields NONE.
 */
package com.lanlevio.downloader.enums

import java.net.URI

/**
 * The platforms the app finds videos for. title names the platform in events and in the link
 * API's path; prefixName starts the file names of its downloads.
 */
enum class SupportLink(val title: String, val prefixName: String, private val hosts: List<String>) {
    FB("facebook", "FB_Video", listOf("facebook.com", "fb.watch", "fb.com")),
    IG("instagram", "IG_Video", listOf("instagram.com")),
    TT("tiktok", "TT_Video", listOf("tiktok.com")),
    TWITTER("twitter", "TW_Video", listOf("twitter.com", "x.com")),
    DOUYIN("douyin", "DY_Video", listOf("douyin.com", "iesdouyin.com")),
    NONE("none", "Video", emptyList());

    companion object {
        /**
         * Chooses the platform by the link's host or one of its subdomains; a link without a
         * scheme is read as https.
         */
        fun getLinkType(url: String): SupportLink {
            // Without this step, "tiktok.com/v/1" would parse as a bare path with a null host and
            // fall through to NONE.
            val link = url.trim().let { if (it.contains("://")) it else "https://$it" }
            val host = runCatching { URI(link).host }.getOrNull()?.lowercase() ?: return NONE
            // Only whole labels match: "m.facebook.com" matches facebook.com, but
            // "notfacebook.com" does not. NONE's empty list never matches, so it comes back only
            // through the fallback.
            return entries.firstOrNull { type ->
                type.hosts.any { host == it || host.endsWith(".$it") }
            } ?: NONE
        }
    }
}
