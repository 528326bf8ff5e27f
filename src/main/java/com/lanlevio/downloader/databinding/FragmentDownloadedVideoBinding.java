/*
 * Holds the downloaded videos screen's views: a FrameLayout, a RecyclerView and a TextView. The
 * constructor sets each one once from the views FragmentDownloadedVideoBindingImpl found; the view
 * model variable lives in ViewModelBinding.
 */
package com.lanlevio.downloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanlevio.downloader.ui.download.DownloadedVideoViewModel;

/**
 * The views and view model of the downloaded videos screen (layout fragment_downloaded_video).
 */
public abstract class FragmentDownloadedVideoBinding extends ViewModelBinding<DownloadedVideoViewModel> {
    @NonNull
    public final android.widget.FrameLayout layoutSmallAds;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerVideos;
    @NonNull
    public final android.widget.TextView tvEmpty;

    /**
     * The three view arguments come from slots 1 to 3 in this order, so a reorder here must be
     * matched in the Impl.
     */
    protected FragmentDownloadedVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout layoutSmallAds,
            androidx.recyclerview.widget.RecyclerView recyclerVideos,
            android.widget.TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutSmallAds = layoutSmallAds;
        this.recyclerVideos = recyclerVideos;
        this.tvEmpty = tvEmpty;
    }
}
