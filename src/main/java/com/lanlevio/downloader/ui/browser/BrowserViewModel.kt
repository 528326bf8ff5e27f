/*
 * Holds the state of one in-page download (the url, thumbnail and link type set by the caller) and
 * starts the download through InsertLinkRepository. downloadStateEvent passes the repository's
 * LiveData straight through, so observers see the repository's own updates, while downloadResult
 * carries a one-shot result for this screen.
 */
package com.lanlevio.downloader.ui.browser

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanlevio.downloader.data.browser.repository.BrowserRepository
import com.lanlevio.downloader.data.link.repository.InsertLinkRepository
import com.lanlevio.downloader.data.model.DownloadingFileModel
import com.lanlevio.downloader.data.model.FileDownloadState
import com.lanlevio.downloader.enums.SupportLink
import javax.inject.Inject
import org.app.common.BaseViewModel
import org.app.common.extensions.readStringFromAsset
import org.app.common.utils.SingleLiveEvent
import org.app.core.ads.CoreAds

class BrowserViewModel @Inject constructor(
    application: Application,
    private val browserRepository: BrowserRepository,
    private val insertLinkRepository: InsertLinkRepository,
) : BaseViewModel(application){

    val FB_JS_ASSET = "js/fb_dom_parsing.js"
    val IG_JS_ASSET = "js/ig_dom_parsing.js"
    val TT_JS_ASSET = "js/tt_dom_parsing.js"


    var url = ""
    var thumbnail = ""
    var linkType = SupportLink.FB

    /**
     * Only SupportLink.FB has a script read from assets; every other link type returns null, so
     * callers must handle a missing script.
     */
    fun loadJsScript(context: Context): String? {
        return when (linkType) {
            SupportLink.FB ->{
                context.readStringFromAsset(FB_JS_ASSET)
            }

            else -> null
        }
    }

    val downloadResult by lazy { SingleLiveEvent<Boolean>() }

    val downloadStateEvent: MutableLiveData<FileDownloadState>
        get() = insertLinkRepository.downloadStateEvent

    fun downloadByUrl(){
        // Skips a blank url and any url the repository already has a download for, so a repeated
        // tap starts nothing.
        if (insertLinkRepository.getDownloadingBy(url) != null || url.isBlank()) {
            return
        }
        CoreAds.instance.logFirebaseEvent("DownloadFromBrowser")
        val file =  linkType.prefixName + ".mp4"
        val model = DownloadingFileModel(file, thumbnail, url)
        launchDataLoadWithoutProgress {
            val error = insertLinkRepository.downloadVideo(model, null)
            if (error.isNullOrBlank()){
                downloadResult.postValue(false)
            }
            // url is cleared after the download call returns, whatever its result, so the next
            // call needs a fresh url.
            url = ""
        }
    }
}
