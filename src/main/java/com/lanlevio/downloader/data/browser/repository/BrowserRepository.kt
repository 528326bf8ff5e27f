/*
 * An empty class with an injectable constructor; it keeps no state.
 */
package com.lanlevio.downloader.data.browser.repository

import javax.inject.Inject

class BrowserRepository @Inject constructor()
