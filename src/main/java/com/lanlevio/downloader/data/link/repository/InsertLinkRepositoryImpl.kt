/*
 * Resolves shared video links into downloadable media and hands the actual downloads to
 * DownloadForegroundService, keeping a local picture of what is in progress. Link lookups go
 * either to the remote manager API or to crawled HTML pages, and each outcome becomes a
 * BaseResponse of DownloadInfoModel. Downloads start and stop through intents to the service, and
 * the service's state flow feeds back through a bound connection into handleStateUpdate. That
 * handler keeps three things in step: the LiveData seen by callers, the map of active downloads
 * keyed by database id, and the video rows in VideoDao. The flow is only collected once the
 * binding made at construction connects, so states arrive asynchronously from the start calls.
 */
package com.lanlevio.downloader.data.link.repository

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.lanlevio.downloader.common.FBUtil
import com.lanlevio.downloader.common.TWUtil
import com.lanlevio.downloader.data.general.remote.CrawlFDownDataSource
import com.lanlevio.downloader.data.general.remote.ManagerRemoteDataSource
import com.lanlevio.downloader.data.model.DownloadInfoModel
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.data.model.LinkModel
import com.lanlevio.downloader.enums.SupportLink
import com.lanlevio.downloader.enums.VideoState
import com.lanlevio.downloader.service.DownloadForegroundService
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.app.common.utils.createOutputPath
import org.app.core.ads.CoreAds
import org.app.data.local.room.dao.VideoDao
import org.app.data.model.BaseResponse
import org.app.data.model.ResponseData

class InsertLinkRepositoryImpl @Inject constructor(
    private val context: Context,
    private val dataSource: ManagerRemoteDataSource,
    private val crawlFDownDataSource: CrawlFDownDataSource,
    private val videoDao: VideoDao
) : InsertLinkRepository {
    /**
     * Active downloads keyed by their database id; entries exist only for models whose dbId was
     * non-null when STARTED arrived, and the concurrent map tolerates the IO collector and callers
     * touching it at once.
     */
    private val _downloadingFiles: ConcurrentHashMap<Int, DownloadingFileModel> by lazy {
        ConcurrentHashMap<Int, DownloadingFileModel>()
    }

    /**
     * Written with postValue because updates come from the IO coroutine rather than the main
     * thread.
     */
    private val _downloadState = MutableLiveData<FileDownloadState>()

    override val downloadStateEvent: MutableLiveData<FileDownloadState> = _downloadState

    /**
     * Mirrors the most recently STARTED download; handleStateUpdate patches its dbId, progress and
     * size in place as states arrive.
     */
    private var _latestDownload: DownloadingFileModel? = null
    override var latestDownloading: DownloadingFileModel?
        get() = _latestDownload
        set(value) {
            _latestDownload = value
        }

    /**
     * Binding happens once, when the repository is built, and BIND_AUTO_CREATE creates the service
     * if it is not running, so state collection is in place before any download is requested.
     */
    init {
        val intent = Intent(context, DownloadForegroundService::class.java)
        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                val binder = service as DownloadForegroundService.DownloadForegroundServiceBinder
                val downloadForegroundService = binder.getService()
                // The collect call suspends for as long as the flow emits, so this coroutine stays
                // alive for the life of the binding.
                CoroutineScope(Dispatchers.IO).launch {
                    // Forward every state reported by the service and keep local tracking in sync
                    downloadForegroundService.downloadStateFlow.collect { state ->
                        _downloadState.postValue(state)
                        handleStateUpdate(state)
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {

            }
        }

        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Linear scan over active downloads; if two entries share a link, whichever the map iterates
     * first is returned.
     */
    override fun getDownloadingBy(url: String): DownloadingFileModel? {
        return _downloadingFiles.values.firstOrNull {
            it.link == url
        }
    }

    /**
     * Performs a blocking HEAD request on the calling thread, so it must not run on the main
     * thread, where Android rejects network access.
     */
    override fun getSizeBy(url: String?): Long {
        if (url.isNullOrBlank()) {
            return 0L
        }

        var urlConnection: HttpURLConnection? = null
        var size = 0L

        try {
            val mediaUrl = URL(url)
            urlConnection = mediaUrl.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "HEAD"
            // contentLengthLong is -1 when the server sends no length, so callers may get -1 as
            // well as 0.
            size = urlConnection.contentLengthLong
        } catch (e: IOException) {
            // Any I/O failure leaves size at 0, so 0 means either a blank URL or a failed request.
            e.printStackTrace()
        } finally {
            urlConnection?.disconnect()
        }

        return size
    }

    override suspend fun getLinkBy(url: String, type: SupportLink): BaseResponse<DownloadInfoModel> {
        val responseData = when (type) {
            SupportLink.FB -> dataSource.getFacebookLinks(url)
            SupportLink.IG -> dataSource.getInstagramLinks(url)
            SupportLink.TT -> dataSource.getTiktokLinks(url)
            // Twitter first tries the crawled page; when it yields links, return this leaves
            // getLinkBy at once with that response, skipping the success logging below, and
            // otherwise the remote API is used.
            SupportLink.TWITTER -> getTWLinks(url).run {
                if (result?.links?.isNotEmpty() == true) {
                    CoreAds.instance.logFirebaseEvent("crawlTwSuccess")
                    return this
                } else {
                    CoreAds.instance.logFirebaseEvent("crawlTwFailed")
                   dataSource.getTwitterLinks(url)
                }
            }
            SupportLink.DOUYIN -> dataSource.getDouyinLinks(url)
            else -> null
        }

        val linksResponse = when (responseData) {
            is ResponseData.Success -> {
                // A successful call with a null result is still treated as failure, logging the
                // per-type fail event.
                responseData.value.result?.run {
                    val downloadInfoModel = DownloadInfoModel(this)
                    CoreAds.instance.logFirebaseEvent("downloadlinksuccess")
                    BaseResponse(true, result = downloadInfoModel)
                } ?: run {
                    CoreAds.instance.logFirebaseEvent("downloadlinkfail_${type.title}")
                    BaseResponse(false)
                }
            }
            is ResponseData.Failure -> {
                CoreAds.instance.logFirebaseEvent("downloadlinkfail_${type.title}")
                BaseResponse(false, message = responseData.message)
            }
            else -> {
                CoreAds.instance.logFirebaseEvent("downloadlinkfail_${type.title}")
                BaseResponse(false)
            }
        }

        return linksResponse
    }

    override suspend fun crawlFDownLinkBy(url: String): BaseResponse<DownloadInfoModel> {
        val responseData = crawlFDownDataSource.crawlFDownLinks(url)
        val linkResponse = when (responseData) {
            is ResponseData.Success<ResponseBody> -> {
                val body = responseData.value
                // string() reads and consumes the whole body, so the body cannot be read again
                // later.
                val documentHtml = body.string()
                val links = arrayListOf<LinkModel>()

                // A missing thumbnail becomes an empty string rather than null.
                val thumbnail = FBUtil.getThumbnail(documentHtml)?.trim() ?: ""
                // HD is checked before SD, so when both exist the list is ordered hd then sd.
                val highQuality = FBUtil.getFbLink(documentHtml, true)
                if (highQuality.isNullOrBlank().not()) {
                    links.add(LinkModel(
                        url = highQuality!!,
                        format = "hd",
                        type = "mp4"
                    ))
                }

                val standardQuality = FBUtil.getFbLink(documentHtml, false)
                if (standardQuality.isNullOrBlank().not()) {
                    links.add(LinkModel(
                        url = standardQuality!!,
                        format = "sd",
                        type = "mp4"
                    ))
                }

                // Succeeds only if at least one quality was found; a page with neither link
                // returns a plain failure with no message.
                if (links.isEmpty()) {
                    BaseResponse(false)
                } else {
                    val fileName = "${SupportLink.FB.prefixName}.mp4"
                    val downloadInfo = DownloadInfoModel(
                        links = links,
                        thumbnail = thumbnail,
                        title = fileName
                    )
                    BaseResponse(true, result = downloadInfo)
                }
            }
            is ResponseData.Failure -> {
                BaseResponse(false, message = responseData.message)
            }
            else -> {
                BaseResponse(false)
            }
        }

        return linkResponse
    }

    /**
     * Any response other than a success, or a page that TWUtil.fetch cannot parse, gives
     * BaseResponse(false) so getLinkBy falls back to the API.
     */
    private suspend fun getTWLinks(url: String): BaseResponse<DownloadInfoModel> {
        return when (val response = crawlFDownDataSource.crawlTwLinks(url)) {
            is ResponseData.Success<ResponseBody> -> {
                val body = response.value
                val documentHtml = body.string()
                val tw = TWUtil.fetch(documentHtml)
                if (tw == null) {
                    BaseResponse(false)
                } else {
                    BaseResponse(true, result = tw)
                }
            }
            else -> BaseResponse(false)
        }
    }

    /**
     * Only queues the download; progress and completion come back later through the bound
     * service's flow, not from this call.
     */
    override fun downloadVideo(model: DownloadingFileModel, audioUrl: String?): String? {
        val pathString = createOutputPath(model.name)
        val intent = Intent(context, DownloadForegroundService::class.java).apply {
            action = DownloadForegroundService.START_FOREGROUND_ACTION
            putExtra(DownloadForegroundService.KEY_DOWNLOAD_URL, model.link)
            putExtra(DownloadForegroundService.KEY_AUDIO_URL, audioUrl)
            putExtra(DownloadForegroundService.KEY_TITLE, model.name)
            putExtra(DownloadForegroundService.KEY_THUMBNAIL, model.thumbnail)
            // The path is passed to the service as it is, even when null or blank.
            putExtra(DownloadForegroundService.KEY_OUTPUT_FILE_PATH, pathString)
            putExtra(DownloadForegroundService.KEY_FILE_SIZE, model.size)
            putExtra(DownloadForegroundService.KEY_FILE_LENGTH, model.length)
        }

        context.startService(intent)

        // A blank path is returned as null, so callers can test a single value.
        return if (pathString.isNullOrBlank()) {
            null
        } else {
            pathString
        }
    }

    /**
     * Sends a stop intent rather than unbinding, so the state collector set up in init keeps
     * running.
     */
    override suspend fun cancelDownloadService() {
        val intent = Intent(context, DownloadForegroundService::class.java).apply {
            action = DownloadForegroundService.STOP_FOREGROUND_ACTION
        }

        context.startService(intent)

        _latestDownload?.let {
            // The FAILED state built here goes only to the LiveData; it does not pass through
            // handleStateUpdate, so the map and rows are cleaned up directly below.
            _downloadState.postValue(FileDownloadState.FAILED(it.copy(progress = 0)))
        }

        // Clear the latest download and delete all tracked downloads from storage
        _latestDownload = null

        // Deletes the row of each tracked download, not only the latest, since stopping the
        // service ends all of them.
        _downloadingFiles.values.forEach {
            it.dbId?.let { id ->
                videoDao.deleteById(id)
            }
        }
        // A cancelled download reports nothing more, so it is no longer tracked.
        _downloadingFiles.clear()
    }

    /**
     * Handle download state update.
     * @param state file download state to be handled.
     */
    private suspend fun handleStateUpdate(state: FileDownloadState) {
        // Every branch acts only when the model carries a dbId, because both the map and the
        // database rows are keyed by it.
        when (state) {
            is FileDownloadState.SUCCESS -> {
                val model = state.data

                // Links are compared to copy the dbId onto the latest model, covering the case
                // where it lacked one.
                if (model.link == _latestDownload?.link) {
                    _latestDownload?.dbId = model.dbId
                }

                // Update video state to database
                model.dbId?.let {
                    videoDao.updateVideoState(
                        state = VideoState.SUCCESS.toString(),
                        size = model.size,
                        progress = 100,
                        id = it
                    )

                    // Dropping the entry means later DOWNLOADING states for this id find nothing
                    // to replace.
                    _downloadingFiles.remove(model.dbId)
                }
            }

            is FileDownloadState.STARTED -> {
                val model = state.data

                // Track the started download
                model.dbId?.let {
                    // A STARTED state both adds the entry and moves the latest download to this
                    // model, so a new start takes over the progress mirror.
                    _downloadingFiles[it] = model
                    _latestDownload = model
                }
            }

            is FileDownloadState.FAILED -> {
                // Remove download model from storage and downloading list
                state.data.dbId?.let {
                    _downloadingFiles.remove(it)
                    // Deletes the row rather than marking it failed, so a failed download leaves
                    // no trace in storage.
                    videoDao.deleteById(it)
                }
            }

            is FileDownloadState.DOWNLOADING -> {
                val model = state.data
                // Update progress to latest download
                if (state.data.dbId == _latestDownload?.dbId) {
                    _latestDownload?.progress = state.data.progress
                    // A blank size keeps the earlier value, e.g. progress 40 with size "" keeps a
                    // previously reported size instead of wiping it.
                    _latestDownload?.size = state.data.size.ifBlank {
                        _latestDownload?.size ?: ""
                    }
                }

                // Update progress to database
                model.dbId?.let {
                    // The database row gets the raw size, even when blank, unlike the in-memory
                    // copy above.
                    videoDao.updateVideoState(
                        state = VideoState.DOWNLOADING.toString(),
                        size = model.size,
                        progress = model.progress,
                        id = it
                    )
                    // The tracked entry is replaced on every progress update, so it always holds
                    // the most recent model. A cancelled download's late progress adds nothing.
                    _downloadingFiles.replace(it, model)
                }
            }
        }
    }
}
