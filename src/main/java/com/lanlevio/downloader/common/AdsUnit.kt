/*
 * Lists one ad slot, DownloadHead; callers read its id string.
 */
package com.lanlevio.downloader.common

/**
 * The app's ad slots, by ad unit id (the ad stand-in shows nothing in them).
 */
enum class AdsUnit(val id: String) {
    DownloadHead("native_download_head")
}
