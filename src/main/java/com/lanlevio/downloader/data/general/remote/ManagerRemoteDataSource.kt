/*
 * Calls the link API once for each platform, using the title of the matching SupportLink entry as
 * the path segment, and wraps each call with responseOf. Example: getTiktokLinks(u) requests
 * api/<SupportLink.TT.title>?url=u.
 */
package com.lanlevio.downloader.data.general.remote

import com.lanlevio.downloader.enums.SupportLink
import javax.inject.Inject
import org.app.data.model.responseOf

class ManagerRemoteDataSource @Inject constructor(private val api: LinkApiService) {

    suspend fun getFacebookLinks(url: String) = responseOf { api.getLinks(SupportLink.FB.title, url) }

    suspend fun getInstagramLinks(url: String) = responseOf { api.getLinks(SupportLink.IG.title, url) }

    suspend fun getTiktokLinks(url: String) = responseOf { api.getLinks(SupportLink.TT.title, url) }

    suspend fun getTwitterLinks(url: String) =
        responseOf { api.getLinks(SupportLink.TWITTER.title, url) }

    suspend fun getDouyinLinks(url: String) = responseOf { api.getLinks(SupportLink.DOUYIN.title, url) }
}
