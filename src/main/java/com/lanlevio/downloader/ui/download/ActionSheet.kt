/*
 * Declaration order sets the order in which the sheet lists the actions.
 */
package com.lanlevio.downloader.ui.download

import com.lanlevio.downloader.R

/**
 * The actions of the "more" sheet of a downloaded video.
 */
enum class ActionSheet(val titleRes: Int) {
    SHARE(R.string.share),
    RENAME(R.string.rename)
}
