/*
 * An empty class with an injectable no-argument constructor, holding no state.
 */
package com.lanlevio.downloader.data.account.repository

import javax.inject.Inject

class HomeRepository @Inject constructor()
