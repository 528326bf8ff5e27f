/*
 * Regex helpers that FBUtil and TWUtil use to read tags out of HTML text, without parsing a
 * document.
 */
package com.lanlevio.downloader.common

/**
 * The opening tags named tagName in html, each as its whole text.
 */
internal fun findTags(html: String, tagName: String): List<String> {
    return Regex("<$tagName\\b[^>]*>", RegexOption.IGNORE_CASE).findAll(html).map { it.value }.toList()
}

/**
 * The unescaped value of an attribute of one tag, or null when the tag has none.
 */
internal fun attrOf(tag: String, name: String): String? {
    // The name must follow whitespace, so asking for id skips data-id; unquoted values give null.
    val value = Regex("\\s$name\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE)
        .find(tag)?.groupValues ?: return null
    return unescapeHtml(value[2].ifEmpty { value[3] })
}

internal fun hasClass(tag: String, className: String): Boolean {
    return attrOf(tag, "class")?.split(' ')?.contains(className) == true
}

internal fun unescapeHtml(text: String): String {
    // &amp; is replaced last so text is decoded only once: "&amp;lt;" becomes "&lt;", not "<".
    return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
        .replace("&gt;", ">").replace("&amp;", "&")
}
