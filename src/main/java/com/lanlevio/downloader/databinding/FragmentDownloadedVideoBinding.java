package com.lanlevio.downloader.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.downloader.ui.download.DownloadedVideoViewModel;

/**
 * The views and variable of the downloaded videos screen (layout fragment_downloaded_video).
 */
public abstract class FragmentDownloadedVideoBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout layoutSmallAds;
    @NonNull
    public final RecyclerView recyclerVideos;
    @NonNull
    public final TextView tvEmpty;

    @Bindable
    protected DownloadedVideoViewModel mViewModel;

    protected FragmentDownloadedVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout layoutSmallAds, RecyclerView recyclerVideos, TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutSmallAds = layoutSmallAds;
        this.recyclerVideos = recyclerVideos;
        this.tvEmpty = tvEmpty;
    }

    public abstract void setViewModel(@Nullable DownloadedVideoViewModel viewModel);

    @Nullable
    public DownloadedVideoViewModel getViewModel() {
        return mViewModel;
    }
}
