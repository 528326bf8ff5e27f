/*
 * One GET, resolved against the base URL its Retrofit is built with. For example, platform p and
 * link u request api/p?url=u, and Retrofit query-encodes u.
 */
package com.lanlevio.downloader.data.general.remote

import com.lanlevio.downloader.data.general.remote.response.DownloadLinksResponse
import org.app.data.model.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's link API: the video sources of a link, per platform.
 */
interface LinkApiService {
    @GET("api/{platform}")
    suspend fun getLinks(
        @Path("platform") platform: String,
        @Query("url") url: String
    ): BaseResponse<DownloadLinksResponse>
}
