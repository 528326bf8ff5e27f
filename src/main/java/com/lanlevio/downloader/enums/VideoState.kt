/*
 * There are only two constants; no failed or cancelled value exists.
 */
package com.lanlevio.downloader.enums

/**
 * The state of a video row, stored by name in its description column.
 */
enum class VideoState {
    DOWNLOADING,
    SUCCESS
}
