/*
 * Looks up a pasted link through the view model's crawlFDownLink and, in parallel, through the
 * webParser WebView. The WebView loads the page and runs BrowserViewModel's script, whose bridge
 * feeds addLinks and onParseDOMCompleted. Results arrive through linksEvent as tappable rows that
 * start a download. The downloading card and its buttons follow the view model's LiveData.
 * getLinks sets pageScript, and the WebView client reads it on every finished page.
 */
package com.lanlevio.downloader.ui.link

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lanlevio.downloader.R
import com.lanlevio.downloader.data.model.LinkModel
import com.lanlevio.downloader.databinding.FragmentInsertLinkBinding
import com.lanlevio.downloader.enums.SupportLink
import com.lanlevio.downloader.ui.browser.BrowserViewModel
import com.lanlevio.downloader.ui.browser.DomParseBridge
import com.lanlevio.downloader.ui.browser.useDomParser
import com.lanlevio.downloader.ui.download.BaseViewModelFragment
import com.lanlevio.downloader.ui.download.CommonUtil
import com.lanlevio.downloader.ui.download.DeleteVideoDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Finds the video links of a pasted link (link API, site crawl and the page's DOM parse), then
 * downloads the chosen one and follows it on the downloading card.
 */
@AndroidEntryPoint
class InsertLinkFragment : BaseViewModelFragment<FragmentInsertLinkBinding>() {

    private val viewModel: InsertLinkViewModel by viewModels()
    /**
     * Scoped to this fragment, so it is a separate instance from the browser screen's. It is used
     * only for the link type and the script.
     */
    private val browserViewModel: BrowserViewModel by viewModels()

    // The DOM-parsing script of the link being looked up, read once per lookup.
    private var pageScript: String? = null

    override fun getLayoutId() = R.layout.fragment_insert_link

    override fun setBindingVariables() {
        binding.viewModel = viewModel
    }

    override fun setUpViews() {
        // The bridge calls viewModel's addLinks and onParseDOMCompleted directly, on the WebView's
        // JavaScript thread.
        binding.webParser.useDomParser(DomParseBridge(viewModel::addLinks, viewModel::onParseDOMCompleted)) {
            // Read afresh on each finished page, so redirects within one lookup rerun the same
            // script, and the next getLinks switches it.
            pageScript
        }
        binding.btnGetLinks.setOnClickListener { getLinks() }
        binding.btnShare.setOnClickListener { viewModel.onShareAction() }
        binding.btnDelete.setOnClickListener { viewModel.onDeleteAction() }
        binding.btnCancel.setOnClickListener { viewModel.cancelDownloading() }
    }

    private fun getLinks() {
        val url = binding.edtLink.text.toString().trim()
        val type = SupportLink.getLinkType(url)
        viewModel.sendFirebaseAnalytics("ClickGetLinks")
        // Rows are cleared before validation, so even a rejected link empties the list.
        binding.layoutLinks.removeAllViews()
        // A link with no supported host, or one that cannot be parsed, stops here: the error text
        // is shown and nothing is fetched.
        if (type == SupportLink.NONE) {
            viewModel.isShowTvError.value = true
            return
        }
        viewModel.isShowTvError.value = false
        // When the url matches the last lookup, cached DOM links are reused without reloading the
        // page. If the cache is empty, the code falls through and looks the link up again.
        if (url == viewModel.url) {
            val cached = viewModel.getCachedDomLinks()
            if (cached.isNotEmpty()) {
                showLinks(cached)
                return
            }
        }
        // Stored first so the next getLinks can compare against this url.
        viewModel.setUrl(url)
        viewModel.crawlFDownLink(url, type)
        // Assigned before loadJsScript so the view model holds this lookup's type when the script
        // is read.
        browserViewModel.linkType = type
        // Set before loadUrl so the client's first onPageFinished sees the new script rather than
        // the last one.
        pageScript = browserViewModel.loadJsScript(requireContext())
        if (pageScript == null) {
            // No script for this platform: the DOM parse ends at once with no links.
            viewModel.onParseDOMCompleted("")
        } else {
            binding.webParser.loadUrl(url)
        }
    }

    private fun showLinks(links: List<LinkModel>) {
        binding.layoutLinks.removeAllViews()
        // An empty result shows the error text; any links hide it.
        viewModel.isShowTvError.value = links.isEmpty()
        // Converts 12dp to pixels; at density 3 this is 36.
        val padding = (12 * resources.displayMetrics.density).toInt()
        links.forEach { link ->
            binding.layoutLinks.addView(TextView(requireContext()).apply {
                text = link.getLabel(context)
                // The thumbnail drawable sits at the start; 0 leaves the other three sides without
                // one.
                setCompoundDrawablesRelativeWithIntrinsicBounds(link.getThumbDrawable(), 0, 0, 0)
                compoundDrawablePadding = padding
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The link is staged first, so downloadRequest acts on the row that was
                    // tapped.
                    viewModel.prepareDownload(link)
                    viewModel.downloadRequest()
                }
            })
        }
    }

    override fun initObserver() {
        viewModel.btnLoadingProgress.observe(viewLifecycleOwner) { loading ->
            binding.progressLoading.isVisible = loading
            // Get links stays disabled while loading, so a second lookup cannot start mid-flight.
            binding.btnGetLinks.isEnabled = !loading
        }
        viewModel.isShowTvError.observe(viewLifecycleOwner) { binding.tvError.isVisible = it }
        viewModel.linksEvent.observe(viewLifecycleOwner) { showLinks(it) }
        viewModel.isShowDownloadingCard.observe(viewLifecycleOwner) { binding.cardDownloading.isVisible = it }
        viewModel.isShowInfo.observe(viewLifecycleOwner) { finished ->
            binding.layoutInfo.isVisible = finished
            // When finished, the info area is shown and Cancel hidden; while downloading, the
            // reverse.
            binding.btnCancel.isVisible = !finished
        }
        viewModel.downloadingVideo.observe(viewLifecycleOwner) { file ->
            binding.tvDownloadingName.text = file.name
            binding.progressDownloading.progress = file.progress
            // Formats R.string.percent with the progress, for example 40.
            binding.tvDownloadingPercent.text = getString(R.string.percent, file.progress)
        }
        // Every state goes straight back to the view model; the fragment does no processing of its
        // own.
        viewModel.downloadStateEvent.observe(viewLifecycleOwner) { viewModel.updateFileDownload(it) }
        viewModel.downloadResult.observe(viewLifecycleOwner) { showDownloadResult(it) }
        viewModel.shareEvent.observe(viewLifecycleOwner) { CommonUtil.shareVideo(requireContext(), it) }
        viewModel.deleteEvent.observe(viewLifecycleOwner) {
            // The dialog belongs to this fragment's child manager. Only its delete button reaches
            // confirmDelete.
            DeleteVideoDialog { viewModel.confirmDelete() }.show(childFragmentManager, null)
        }
    }

    override fun onFragmentResume() {
        // Runs on every resume, so progress made or finished while the screen was away shows on
        // the card.
        viewModel.getLatestDownloading()
    }

    override fun onFragmentPause() {
    }
}
