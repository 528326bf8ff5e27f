/*
 * Drives the screen that turns a pasted video link into downloadable links and then follows one
 * download. Links come from up to three steps: a page DOM parse (addLinks, then
 * onParseDOMCompleted), a client crawl for FB links (crawlFDownLink) and a server lookup
 * (getDownloadLinks). Each step sets a bit in _state, and _linkModels is published through
 * linksEvent either when one step wins early or when all three bits are set; the bits are then
 * reset. prepareDownload writes the chosen link into _downloadingFile, downloadRequest starts the
 * download through the repository, and updateFileDownload turns the repository's download states
 * into the LiveData the view observes. All of these steps share _state, _linkModels,
 * _downloadingFile and _audioLink, and setUrl must run before a lookup because the lookup reads
 * _url.
 */
package com.lanlevio.downloader.ui.link

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import com.lanlevio.downloader.data.link.repository.InsertLinkRepository
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.data.model.LinkModel
import com.lanlevio.downloader.data.videos.VideosRepository
import com.lanlevio.downloader.enums.SupportLink
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.app.common.BaseViewModel
import org.app.common.utils.SingleLiveEvent
import org.app.core.ads.CoreAds
import timber.log.Timber

class InsertLinkViewModel @Inject constructor(
    application: Application,
    private val repo: InsertLinkRepository,
    private val videosRepository: VideosRepository
) : BaseViewModel(application) {

    val downloadStateEvent = repo.downloadStateEvent

    // Bit flags of the link lookup steps; COMPLETE_ALL means server, crawl and DOM parse are done.
    private val SERVER_CHECK_LINK = 0b0000_0001
    private val CLIENT_CRAWL = 0b0000_0010
    private val CLIENT_PARSE_DOM = 0b0000_0100
    private val CLIENT_TIMEOUT = 0b0000_1000
    private val COMPLETE_ALL = 0b0000_0111

    /**
     * Path returned by the last download started here; onDeleteAction hands it to the view, and it
     * stays empty until a download has started.
     */
    private var _currentFilePath = ""

    val isShowTvError: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val isShowDownloadingCard: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    val isShowInfo: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    val downloadingVideo: SingleLiveEvent<DownloadingFileModel> by lazy {
        SingleLiveEvent<DownloadingFileModel>()
    }

    val downloadResult: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    val deleteEvent: SingleLiveEvent<String> by lazy {
        SingleLiveEvent<String>()
    }

    val shareEvent: SingleLiveEvent<String> by lazy {
        SingleLiveEvent<String>()
    }

    /**
     * The initial value is replaced with 0 in init, so every lookup starts with no step marked
     * done.
     */
    private var _state = COMPLETE_ALL
    val btnLoadingProgress: SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    init {
        btnLoadingProgress.postValue(false)
        resetState()
    }

    /**
     * File the user is about to download or is downloading; it stays null until a lookup yields
     * links or a STARTED state arrives, and is cleared again on SUCCESS or FAILED.
     */
    private var _downloadingFile: DownloadingFileModel? = null

    /**
     * Cached links and the file are dropped only when the URL differs, so setting the same URL
     * again keeps them for getCachedDomLinks.
     */
    fun setUrl(value: String) {
        btnLoadingProgress.postValue(true)
        if (_url != value) {
            _linkModels.clear()
            _downloadingFile = null
            _url = value
        }
    }

    fun getDownloadLinks() {
        // Clearing the audio track here means a later downloadRequest sends no audio link unless
        // addLinks supplies one again.
        _audioLink = ""
        val linkType = SupportLink.getLinkType(_url)
        // Ask the server only when no links have been collected yet.
        if (_linkModels.isEmpty() && linkType != SupportLink.NONE) {
            if (linkType == SupportLink.FB) {
                // checkIsLoggedFBInByCookie returns false only when the m.facebook.com cookie
                // lacks c_user= while the facebook.com cookie has it.
                if (checkIsLoggedFBInByCookie()) {
                    CoreAds.instance.logFirebaseEvent("ParseDomFail_loggedin")
                } else {
                    CoreAds.instance.logFirebaseEvent("ParseDomFail_not_login")
                }
            }
            btnLoadingProgress.postValue(true)
            // The server bit is set after the call even when the call returns no links, so results
            // are published as soon as the crawl and DOM bits are also set, for example 2 | 4 | 1
            // = 7.
            launchDataLoadWithoutProgress(block = {
                _url.let {
                    repo.getLinkBy(it, linkType).apply {
                        result?.let { linkResult ->
                            if (linkResult.links.isNotEmpty()) {
                                _linkModels.addAll(linkResult.links)
                                // The file name comes from the link type prefix, not from the
                                // result; an existing file only takes the server thumbnail.
                                val fileName = linkType.prefixName + ".mp4"
                                if (_downloadingFile == null) {
                                    _downloadingFile = DownloadingFileModel(
                                        fileName, linkResult.thumbnail, ""
                                    )
                                } else {
                                    _downloadingFile?.thumbnail = linkResult.thumbnail
                                }
                            }
                        }
                    }
                }
                _state = _state or SERVER_CHECK_LINK
                updateResultGetLink()
            })
        } else {
            // When links are already collected or the type is unsupported, the server step counts
            // as done at once, and _linkModels is published if the other two bits are already set.
            _state = _state or SERVER_CHECK_LINK
            updateResultGetLink()
        }
    }

    private var _crawlJob: Job? = null
    /**
     * Main-thread handler used only for the crawl timer, so clearing all of its messages cancels
     * only that timer.
     */
    private val crawlTimeoutHandler = Handler(Looper.getMainLooper())
    fun crawlFDownLink(url: String, type: SupportLink) {
        // A new lookup drops the crawl timer of the one before.
        crawlTimeoutHandler.removeCallbacksAndMessages(null)
        // Non-FB links skip the crawl but still mark it done, so the DOM and server steps can
        // complete the state.
        if (type != SupportLink.FB) {
            _state = _state or CLIENT_CRAWL
            return
        }

        // Fires after 10 s even if the crawl already finished; handleTimeoutCrawl then counts a
        // running crawl as done, and asks the server only if the crawl bit is set and no links
        // were collected.
        crawlTimeoutHandler.postDelayed({
            handleTimeoutCrawl()
        }, 10000L)

        // The job is kept so that handleTimeoutCrawl and a successful DOM parse can cancel it.
        _crawlJob = launchDataLoadWithoutProgress(block = {
            repo.crawlFDownLinkBy(url).apply {
                _state = _state or CLIENT_CRAWL
                result?.let { linkResult ->
                    if (linkResult.links.isNotEmpty()) {
                        // Crawl links are used only if no other step filled the list first; the
                        // return below skips the server fallback even when they were ignored.
                        if (_downloadingFile == null && _linkModels.isEmpty()) {
                            _linkModels.addAll(linkResult.links)
                            _downloadingFile = DownloadingFileModel(
                                linkResult.title, linkResult.thumbnail, ""
                            )
                            linksEvent.postValue(_linkModels)
                            btnLoadingProgress.postValue(false)
                            resetState()
                            CoreAds.instance.logFirebaseEvent("CrawlLinkSuccess")
                        }
                        return@launchDataLoadWithoutProgress
                    }
                }

                // The crawl found nothing, so the server is asked only if the DOM parse has also
                // finished empty; otherwise onParseDOMCompleted makes that call.
                if (_state and CLIENT_PARSE_DOM != 0 && _linkModels.isEmpty()) {
                    CoreAds.instance.logFirebaseEvent("CrawlLinkFail")
                    getDownloadLinks()
                }
            }
        })
    }

    fun prepareDownload(link: LinkModel) {
        // This has no effect before a file exists, and a null size is stored as an empty string.
        _downloadingFile?.apply {
            this.link = link.url
            this.size = link.size ?: ""
            this.length = link.length
        }
    }

    fun downloadRequest() {
        _downloadingFile?.let {
            // When a download with the same link already exists, the card is still shown but no
            // new download is started.
            val isExist = repo.getDownloadingBy(it.link)
            isShowInfo.postValue(false)
            isShowDownloadingCard.postValue(true)
            CoreAds.instance.logFirebaseEvent("DownloadLink")
            if (isExist == null) {
                val filePath = repo.downloadVideo(
                    it,
                    if (_audioLink.isNotBlank()) {
                        _audioLink
                    } else null
                )
                // A null or blank path counts as a failed start.
                if (filePath.isNullOrBlank()) {
                    downloadResult.postValue(false)
                } else {
                    _currentFilePath = filePath
                }
                _audioLink = ""
            }
        }
    }

    fun getLatestDownloading() {
        val latest = repo.latestDownloading
        if (latest != null) {
            isShowDownloadingCard.postValue(true)
            downloadingVideo.postValue(latest)
            // The info panel is shown only when the latest download reports progress of exactly
            // 100.
            if (latest.progress != 100) {
                isShowInfo.postValue(false)
            } else {
                isShowInfo.postValue(true)
            }
        } else {
            isShowDownloadingCard.postValue(false)
        }
    }

    fun sendFirebaseAnalytics(event: String, param: Bundle? = null) {
        CoreAds.instance.logFirebaseEvent(event, param)
    }

    fun updateFileDownload(file: FileDownloadState) {
        when (file) {
            is FileDownloadState.STARTED -> {
                // An existing file is kept; the data from the state is copied only when no file is
                // set.
                if (_downloadingFile == null) {
                    _downloadingFile = file.data.copy()
                }
                isShowDownloadingCard.postValue(true)
                isShowInfo.postValue(false)
                downloadingVideo.postValue(_downloadingFile)
            }

            is FileDownloadState.DOWNLOADING -> {
                file.data.apply {
                    // Progress for a link other than the current file's is ignored.
                    if (link == _downloadingFile?.link) {
                        downloadingVideo.postValue(this)
                    }
                }
            }

            is FileDownloadState.SUCCESS -> {
                file.data.apply {
                    if (link == _downloadingFile?.link) {
                        downloadingVideo.postValue(this)
                        isShowInfo.postValue(true)
                    }
                }
                // The result is posted and the file is cleared even when the link did not match.
                downloadResult.postValue(true)
                _downloadingFile = null
            }

            is FileDownloadState.FAILED -> {
                file.data.apply {
                    if (link == _downloadingFile?.link) {
                        isShowDownloadingCard.postValue(false)
                    }
                }
                downloadResult.postValue(false)
                _downloadingFile = null
            }

            else -> {}
        }
    }

    fun onShareAction() {
        // This shares the link of the last value posted to downloadingVideo rather than
        // _downloadingFile, and nothing is posted if no value has been posted yet.
        downloadingVideo.value?.link?.let {
            shareEvent.postValue(it)
        }
    }

    fun onDeleteAction() {
        deleteEvent.postValue(_currentFilePath)
    }

    fun confirmDelete() {
        launchDataLoad {
            isShowDownloadingCard.postValue(false)
            // Deletes the stored video by the database id of the latest download, then clears that
            // download in the repository.
            repo.latestDownloading?.dbId?.let {
                videosRepository.deleteVideoById(it)
            }
            repo.latestDownloading = null
        }
    }

    private fun updateResultGetLink() {
        Log.v("DEBUG_TAG", "State: $_state")
        // Publishes only when exactly the three lookup bits are set; 0b0111 passes, while 0b0011
        // still waits for the DOM parse.
        if (_state == COMPLETE_ALL) {
            linksEvent.postValue(_linkModels)
            btnLoadingProgress.postValue(false)
            resetState()
        }
    }

    private fun waitingTimeout(timeout: Long = 8000) {
        Handler(Looper.getMainLooper()).postDelayed({
            _state = _state or CLIENT_TIMEOUT
            updateResultGetLink()
        }, timeout)
    }

    private fun resetState() {
        _state = 0x0000_0000
    }

    val linksEvent: SingleLiveEvent<List<LinkModel>> by lazy {
        SingleLiveEvent<List<LinkModel>>()
    }

    private var _url: String = ""

    val url: String
        get() = _url

    private val _linkModels = mutableListOf<LinkModel>()
    private var _audioLink = ""

    // Returns the links already collected for the current file; otherwise clears them.
    fun getCachedDomLinks(): List<LinkModel> {
        if (!_downloadingFile?.thumbnail.isNullOrBlank() && _linkModels.isNotEmpty()) {
            btnLoadingProgress.postValue(false)
            return _linkModels
        }
        // Without a thumbnail and links, the lookup restarts from zero bits, so all three steps
        // must report again.
        _linkModels.clear()
        _downloadingFile = null
        _state = 0x0
        return emptyList()
    }

    private fun handleTimeoutCrawl() {
        // A crawl still running at timeout counts as done so the fallback below can fire; a
        // finished crawl has already set this bit.
        if (_crawlJob?.isActive == true) _state = _state or CLIENT_CRAWL
        _crawlJob?.cancel()
        _crawlJob = null
        // Crawl timed out; fall back to asking the server for the links.
        if ((_state and CLIENT_CRAWL) != 0 && _linkModels.isEmpty()) {
            getDownloadLinks()
        }
    }

    fun addLinks(type: String?, format: String?, label: String?, url: String) {
        // The audio stream is kept apart from the list, and a later audio link replaces an earlier
        // one.
        if (type == "audio/mp4") {
            _audioLink = url
        } else {
            // Finish parse DOM already handled.
            if ((_state and CLIENT_PARSE_DOM) != 0 && _linkModels.size > 1) {
                Timber.i("Finish parse DOM already handled. -> should not add link")
                return
            }
            // Size is stored empty and length as 0, the format is upper-cased, and a null label
            // becomes empty.
            _linkModels.add(LinkModel(url, format?.uppercase(), type, "", 0, label ?: ""))
        }
    }

    fun onParseDOMCompleted(thumbnail: String) {
        Timber.i("onParseDOMCompleted: $_state")
        // Finish parse DOM already handled.
        if ((_state and CLIENT_PARSE_DOM) != 0) {
            Timber.i("Finish parse DOM already handled.")
            return
        }
        _state = _state or CLIENT_PARSE_DOM

        // Target: Get link from client.
        if (_linkModels.isEmpty()) {
            // Case: Try crawl but get empty data.
            if ((_state and CLIENT_CRAWL) != 0) {
                // Both the DOM parse and the crawl found nothing, so the server is asked; if the
                // crawl is still running, its own callback or timeout makes this call instead.
                getDownloadLinks()
            }
        } else {
            CoreAds.instance.logFirebaseEvent("ParseDomSuccess")
            // DOM links win, so a running crawl is cancelled and its results are never used.
            _crawlJob?.cancel()
            _crawlJob = null
            launchDataLoadWithoutProgress(block = {
                val fileName = SupportLink.getLinkType(_url).prefixName + ".mp4"
                _downloadingFile = DownloadingFileModel(fileName, thumbnail, "")
                linksEvent.postValue(_linkModels)
                btnLoadingProgress.postValue(false)
                resetState()
            })
        }
    }

    // Check logged in fb by cookie.
    fun checkIsLoggedFBInByCookie(): Boolean {
        // Links that are not FB always count as logged in.
        if (SupportLink.getLinkType(_url) != SupportLink.FB) {
            return true
        }
        val cookieManager = CookieManager.getInstance()
        val unLoggedInCookie = cookieManager.getCookie("https://m.facebook.com/")
        if (unLoggedInCookie != null && !unLoggedInCookie.contains("c_user=")) {
            val cookieLoggedIn = cookieManager.getCookie("https://facebook.com/")
            if (cookieLoggedIn != null && cookieLoggedIn.contains("c_user=")) {
                return false
            }
        }
        return true
    }

    fun cancelDownloading() {
        // Runs without the loading indicator, unlike confirmDelete.
        launchDataLoadWithoutProgress(block = {
            repo.cancelDownloadService()
        })
    }
}
