/*
 * Pulls values out of the site's HTML through the HtmlTags helpers. Each function takes only the
 * first matching tag and returns null when no tag matches or the tag lacks the attribute.
 */
package com.lanlevio.downloader.common

/**
 * Reads the Facebook download site's answer: links tagged hdlink and sdlink, and the video's
 * thumbnail image of class lib-img-show.
 */
object FBUtil {
    fun getFbLink(html: String, hd: Boolean): String? {
        val id = if (hd) "hdlink" else "sdlink"
        return findTags(html, "a").firstOrNull { attrOf(it, "id") == id }?.let { attrOf(it, "href") }
    }

    fun getThumbnail(html: String): String? {
        return findTags(html, "img").firstOrNull { hasClass(it, "lib-img-show") }
            ?.let { attrOf(it, "src") }
    }
}
