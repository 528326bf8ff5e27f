/*
 * Posts a link to a download site's form URL and returns the raw page body, wrapped in the
 * ResponseData that responseOf builds. The two methods differ only in which site URL they post to.
 */
package com.lanlevio.downloader.data.general.remote

import javax.inject.Inject
import okhttp3.ResponseBody
import org.app.data.model.ResponseData
import org.app.data.model.responseOf
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Asks the download sites for their page about a link, as their own form does.
 */
interface CrawlService {
    /**
     * A form-encoded POST to a full URL, which overrides the Retrofit base URL; the link travels
     * in the field URLz.
     */
    @FormUrlEncoded
    @POST
    suspend fun crawl(@Url pageUrl: String, @Field("URLz") link: String): ResponseBody
}

class CrawlFDownDataSource @Inject constructor(
    private val service: CrawlService,
    private val fDownUrl: String,
    private val twDownloadUrl: String
) {
    /**
     * The Facebook download site's HTML page for a FB link.
     */
    suspend fun crawlFDownLinks(url: String): ResponseData<ResponseBody> =
        responseOf { service.crawl(fDownUrl, url) }

    /**
     * The Twitter download site's HTML page for a tweet's link.
     */
    suspend fun crawlTwLinks(url: String): ResponseData<ResponseBody> =
        responseOf { service.crawl(twDownloadUrl, url) }
}
