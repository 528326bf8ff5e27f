/*
 * Connects a WebView to a page script. useDomParser enables JavaScript, exposes a DomParseBridge
 * to pages under NAME, and installs DomParseClient. On every finished page, DomParseClient
 * evaluates whatever the supplier returns. Calls from the script reach the two lambdas through the
 * bridge.
 */
package com.lanlevio.downloader.ui.browser

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The bridge the DOM-parsing script reports to, as window.Android: each video source it finds,
 * then the end of the parse with the page's thumbnail.
 */
class DomParseBridge(
    private val onLink: (type: String?, format: String?, label: String?, url: String) -> Unit,
    private val onCompleted: (thumbnail: String) -> Unit
) {
    @JavascriptInterface
    fun addLinks(type: String?, format: String?, label: String?, url: String) {
        onLink(type, format, label, url)
    }

    @JavascriptInterface
    fun onParseDOMCompleted(thumbnail: String?) {
        // A missing thumbnail is turned into an empty string, so onCompleted always gets a
        // non-null value.
        onCompleted(thumbnail ?: "")
    }

    companion object {
        const val NAME = "Android"
        const val AUDIO_TYPE = "audio/mp4"
    }
}

/**
 * Runs the DOM-parsing script on each page that finishes loading.
 */
class DomParseClient(private val script: () -> String?) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        // A null script skips the page. The result callback is null because findings come back
        // through the bridge.
        script()?.let { view.evaluateJavascript(it, null) }
    }
}

/**
 * Lets the pages of this WebView run the DOM-parsing script, which reports to bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.useDomParser(bridge: DomParseBridge, script: () -> String?) {
    settings.javaScriptEnabled = true
    // An added interface appears to pages only from the next load on, so this must happen before
    // loadUrl.
    addJavascriptInterface(bridge, DomParseBridge.NAME)
    webViewClient = DomParseClient(script)
}
