/*
 * Declares a streamed GET of a full URL; with @Streaming, Retrofit hands over the body without
 * buffering it in memory.
 */
package com.lanlevio.downloader.data.general.remote

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    /**
     * Streams the file at a full URL; the body is read while it arrives.
     */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
