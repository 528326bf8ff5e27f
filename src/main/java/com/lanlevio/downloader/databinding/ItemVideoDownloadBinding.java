/*
 * Gives one downloaded-video row its views and two variables, a VideoDownloadAdapter.ItemListener
 * and a VideoModel. inflate hands the layout to DataBindingUtil, which goes through
 * DataBinderMapperImpl to check the root's tag and return an ItemVideoDownloadBindingImpl. That
 * subclass implements the abstract setters, while the getters here read the protected fields.
 * Unlike the screen bindings, this class extends ViewDataBinding directly rather than
 * ViewModelBinding.
 */
package com.lanlevio.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanlevio.downloader.R;
import com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter;

import org.app.data.local.room.models.VideoModel;

/**
 * The views and variables of one row of the downloaded videos list (layout item_video_download).
 */
public abstract class ItemVideoDownloadBinding extends ViewDataBinding {
    @NonNull
    public final ShapeableImageView downloadedVideoThumb;
    @NonNull
    public final AppCompatImageView imageViewDownload;
    @NonNull
    public final AppCompatTextView percent;
    @NonNull
    public final ContentLoadingProgressBar progress;
    @NonNull
    public final LinearLayoutCompat textViewSizeApp;
    @NonNull
    public final AppCompatTextView textViewTitleApp;

    /**
     * These fields start null, and the getters return null until something stores a value in them.
     */
    @Bindable
    protected VideoDownloadAdapter.ItemListener mListener;
    @Bindable
    protected VideoModel mVideoResponse;

    protected ItemVideoDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShapeableImageView downloadedVideoThumb, AppCompatImageView imageViewDownload,
            AppCompatTextView percent, ContentLoadingProgressBar progress,
            LinearLayoutCompat textViewSizeApp, AppCompatTextView textViewTitleApp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadedVideoThumb = downloadedVideoThumb;
        this.imageViewDownload = imageViewDownload;
        this.percent = percent;
        this.progress = progress;
        this.textViewSizeApp = textViewSizeApp;
        this.textViewTitleApp = textViewTitleApp;
    }

    /**
     * Abstract, so the subclass decides how a new listener or video reaches the views.
     */
    public abstract void setListener(@Nullable VideoDownloadAdapter.ItemListener listener);

    @Nullable
    public VideoDownloadAdapter.ItemListener getListener() {
        return mListener;
    }

    public abstract void setVideoResponse(@Nullable VideoModel videoResponse);

    @Nullable
    public VideoModel getVideoResponse() {
        return mVideoResponse;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the returned row is not
     * yet added to it.
     */
    @NonNull
    public static ItemVideoDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_video_download, root, attachToRoot);
    }
}
