/*
 * An empty class with an injectable constructor and no members.
 */
package com.lanlevio.downloader.data.general.repository

import javax.inject.Inject

class ManagerRepository @Inject constructor()
