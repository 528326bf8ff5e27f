/*
 * Loads whatever address is typed. After each page finishes, it clears the view model's url and
 * thumbnail and fetches the parsing script. The bridge then fills url with the first non-audio
 * source and sets thumbnail when parsing ends. Download hands the stored url to the view model,
 * whose result is shown as a toast.
 */
package com.lanlevio.downloader.ui.browser

import androidx.fragment.app.viewModels
import com.lanlevio.downloader.R
import com.lanlevio.downloader.databinding.FragmentBrowserBinding
import com.lanlevio.downloader.enums.SupportLink
import com.lanlevio.downloader.ui.download.BaseViewModelFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Browses to a page; the DOM-parsing script picks the page's first video for the download button.
 */
@AndroidEntryPoint
class BrowserFragment : BaseViewModelFragment<FragmentBrowserBinding>() {

    private val viewModel: BrowserViewModel by viewModels()

    override fun getLayoutId() = R.layout.fragment_browser

    override fun setBindingVariables() {
        binding.viewModel = viewModel
    }

    override fun setUpViews() {
        val bridge = DomParseBridge({ type, _, _, url ->
            if (type != DomParseBridge.AUDIO_TYPE && viewModel.url.isBlank()) {
                viewModel.url = url
            }
        }, { viewModel.thumbnail = it })
        // Each page that finishes loading starts fresh, so Download takes the page now shown.
        binding.webView.useDomParser(bridge) {
            viewModel.url = ""
            viewModel.thumbnail = ""
            // The lambda's last value is the script DomParseClient evaluates. If it is null,
            // nothing runs and url stays empty.
            viewModel.loadJsScript(requireContext())
        }
        binding.btnGo.setOnClickListener { openPage(binding.edtUrl.text.toString().trim()) }
        binding.btnDownload.setOnClickListener { viewModel.downloadByUrl() }
    }

    private fun openPage(address: String) {
        // Clearing before the load means a Download pressed while the new page loads cannot send
        // the previous page's video.
        viewModel.url = ""
        viewModel.thumbnail = ""
        // The typed text goes to loadUrl unchanged; only getLinkType adds https, and only for its
        // own parsing.
        viewModel.linkType = SupportLink.getLinkType(address)
        binding.webView.loadUrl(address)
    }

    override fun initObserver() {
        viewModel.downloadResult.observe(viewLifecycleOwner) { showDownloadResult(it) }
    }

    override fun onFragmentResume() {
    }

    override fun onFragmentPause() {
    }
}
