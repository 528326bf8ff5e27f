/*
 * Shows the paged list of downloaded videos and turns item taps into play, share, delete and
 * rename actions. The view model's fetchData stream feeds the adapter, whose load-state listener
 * writes isNoData, and initObserver turns that flag into swapping the empty text and the list.
 * Delete and rename go through dialogs whose callbacks call into the view model. A native ad is
 * shown at setup and again whenever the activity-scoped HomeViewModel reports the network online.
 */
package com.lanlevio.downloader.ui.download

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.paging.LoadState
import com.lanlevio.downloader.R
import com.lanlevio.downloader.common.AdsUnit
import com.lanlevio.downloader.databinding.FragmentDownloadedVideoBinding
import com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter
import com.lanlevio.downloader.ui.home.HomeViewModel
import com.lanlevio.downloader.ui.videoplay.VideoPlayActivity
import dagger.hilt.android.AndroidEntryPoint
import org.app.core.ads.CoreAds
import org.app.data.local.room.models.VideoModel

@AndroidEntryPoint
class DownloadedVideoFragment : BaseViewModelFragment<FragmentDownloadedVideoBinding>(), VideoDownloadAdapter.ItemListener{

    private val viewModel: DownloadedVideoViewModel by viewModels()
    /**
     * Scoped to the activity, so it is the same instance the host activity and its other fragments
     * get.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    // The empty state is judged only after a refresh settles or appending reaches the end.
    // Zero items counts as no data. The listener lives as long as the adapter, which outlives
    // the fragment's views.
    val adapter by lazy {
        VideoDownloadAdapter(this).apply {
            addLoadStateListener {
                if (it.append.endOfPaginationReached
                    || (it.refresh is LoadState.NotLoading)
                    ){
                    viewModel.isNoData().postValue(itemCount < 1)
                }
            }
        }
    }

    // One list for the fragment's life. Its observer follows the fragment's lifecycle, so it
    // gets no data while the fragment is stopped and each list only once.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.fetchData().observe(this){
            adapter.submitData(lifecycle,it)
        }
    }

    override fun setBindingVariables() {
        binding.viewModel = viewModel
    }

    override fun setUpViews() {
        showNativeAd()
        binding.recyclerVideos.adapter = adapter
        binding.recyclerVideos.itemAnimator = null
    }

    override fun onFragmentResume() {

    }

    override fun initObserver() {
        homeViewModel.networkState.observe(this){ isOnline ->
            if (isOnline){
                showNativeAd()
            }
        }
        // The load-state listener can post the same value many times; distinctUntilChanged lets
        // the views change only when the empty flag flips.
        viewModel.isNoData().distinctUntilChanged().observe(this){
            if (it){
                binding.tvEmpty.visibility = View.VISIBLE
                binding.recyclerVideos.visibility = View.GONE
            }else{
                binding.tvEmpty.visibility = View.GONE
                binding.recyclerVideos.visibility = View.VISIBLE
            }
        }
    }

    override fun onClickVideo(item: VideoModel) {
        if (item.idVideo == null){
            return
        }
        // Only a finished download, with a non-null idVideo and progress exactly 100, opens the
        // player; anything else is ignored.
        if (item.progress == null || item.progress != 100){
            return
        }
        activity?.let { activity ->
            item.idVideo?.let { VideoPlayActivity.open(activity, it) }
        }
    }

    override fun onClickShare(item: VideoModel) {
        // A null link is shared as empty text.
        CommonUtil.shareVideo(requireContext(), item.link ?: "")
    }

    override fun onClickDelete(item: VideoModel) {
        // The dialog runs this lambda to delete; showing it on childFragmentManager ties it to
        // this fragment.
        DeleteVideoDialog{
            viewModel.onDelete(item)
        }.show(childFragmentManager, null)
    }

    override fun onClickMore(item: VideoModel) {
        BottomSheetViewMore(item) { type ->
            when(type){
                ActionSheet.SHARE ->{
                    CommonUtil.shareVideo(requireContext(), item.link ?: "")
                }

                ActionSheet.RENAME ->{
                    // The current name, or empty text if it is null, seeds the dialog; its result
                    // is passed to onRename.
                    RenameDialog(item.name ?: ""){
                        viewModel.onRename(item, it)
                    }.show(childFragmentManager, null)
                }
            }
        }.show(childFragmentManager, null)
    }


    private fun showNativeAd(){
        activity?.let { activity->
            CoreAds.instance.showAdapterNativeAds(activity,binding.layoutSmallAds, AdsUnit.DownloadHead.id,"ClickDownloadHeadNative", null, 0)
        }
    }

    override fun getLayoutId() = R.layout.fragment_downloaded_video

    override fun onFragmentPause() {

    }
}
