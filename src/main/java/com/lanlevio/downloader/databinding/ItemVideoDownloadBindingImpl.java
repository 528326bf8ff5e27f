/*
 * Binds one downloaded-video list row: a VideoModel fills the thumbnail, title, size, progress bar
 * and percent text, and an item listener receives the row's four click actions. Setters record
 * what changed as bits in mDirtyFlags under a lock and request a rebind. executeBindings later
 * takes and clears those bits and updates only the views that the set bits cover. Clicks arrive at
 * _internalCallbackOnClick with a numeric source id, which picks the listener method. The listener
 * and model are read at click time rather than at bind time.
 */
package com.lanlevio.downloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemVideoDownloadBindingImpl extends ItemVideoDownloadBinding implements com.lanlevio.downloader.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-only views and finds
     * all 11 views by their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows the VideoModel size text.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    /**
     * Has no data binding, only the share click (callback id 3).
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * Has no data binding, only the delete click (callback id 4).
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    /**
     * Visible only while the model reports isDownloading, and hidden otherwise.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView8;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each callback wraps this object with a fixed id (mCallback6=1, mCallback7=2, mCallback8=3,
     * mCallback9=4), which _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    /**
     * The 11 is the size of the view array that mapBindings fills, one slot for each tagged view
     * at indices 0 to 10.
     */
    public ItemVideoDownloadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemVideoDownloadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is consistent with onFieldChange
        // never reporting a change; the six named views come from fixed array slots.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The tags were only needed by mapBindings to locate each view, so clearing them frees the
        // tag slot for other code.
        this.downloadedVideoThumb.setTag(null);
        this.imageViewDownload.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.percent.setTag(null);
        this.progress.setTag(null);
        this.textViewSizeApp.setTag(null);
        this.textViewTitleApp.setTag(null);
        // Attaches this binding to the root so that later lookups from the root view return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback8 = new com.lanlevio.downloader.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.lanlevio.downloader.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.lanlevio.downloader.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.lanlevio.downloader.generated.callback.OnClickListener(this, 2);
        // Forces the first executeBindings to apply both the data and the one-time click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 or 0x2 bits are replaced; 0x4
                // still passes the 0x6 data test, so data is rebound anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including the all-ones starting value before the
     * constructor resets it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 8 or 14 returns false, which tells the caller that this layout has no
        // such variable.
        boolean variableSet = true;
        // 8: listener, 14: videoResponse
        if (8 == variableId) {
            // A value of the wrong type throws ClassCastException here.
            setListener((com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener) variable);
        }
        else if (14 == variableId) {
            setVideoResponse((org.app.data.local.room.models.VideoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener Listener) {
        // Bit 0x1 alone never triggers view updates in executeBindings, because click handlers
        // read mListener when the click happens; swapping the listener takes effect on the next
        // click.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The change is announced first, and then a rebind is scheduled, which eventually runs
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setVideoResponse(@Nullable org.app.data.local.room.models.VideoModel VideoResponse) {
        this.mVideoResponse = VideoResponse;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so a new model refreshes every data-driven view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * Nothing is observed, so changing fields inside the same VideoModel does not refresh the row
     * until setVideoResponse or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and clearing it under the lock means that a setter called during
            // binding marks fresh work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoResponseSize = null;
        com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener listener = mListener;
        org.app.data.local.room.models.VideoModel videoResponse = mVideoResponse;
        java.lang.String videoResponseTitle = null;
        int videoResponseIsDownloadingViewGONEViewVISIBLE = 0;
        java.lang.String javaLangStringPercent = null;
        boolean videoResponseIsDownloading = false;
        int videoResponseIsDownloadingViewVISIBLEViewGONE = 0;
        int videoResponseProgress = 0;
        java.lang.Integer videoResponseProgress2 = null;
        java.lang.String videoResponseThumbSrc = null;

        // 0x6 matches either a new model (0x2) or invalidate-all (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model, every value keeps its default: null strings, not downloading,
                // and a null progress.
                if (videoResponse != null) {
                    // read videoResponse.size
                    videoResponseSize = videoResponse.getSize();
                    // read videoResponse.title
                    videoResponseTitle = videoResponse.getTitle();
                    // read videoResponse.isDownloading
                    videoResponseIsDownloading = videoResponse.isDownloading();
                    // read videoResponse.thumbSrc
                    videoResponseThumbSrc = videoResponse.getThumbSrc();
                    // read videoResponse.progress
                    videoResponseProgress2 = videoResponse.getProgress();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // These bits go only into the local copy to record which branch was taken; the
                // visibility values below are computed directly from the boolean.
                if(videoResponseIsDownloading) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read videoResponse.isDownloading ? View.GONE : View.VISIBLE
                videoResponseIsDownloadingViewGONEViewVISIBLE = ((videoResponseIsDownloading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read videoResponse.isDownloading ? View.VISIBLE : View.GONE
                videoResponseIsDownloadingViewVISIBLEViewGONE = ((videoResponseIsDownloading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read (videoResponse.progress) + ("%")
                javaLangStringPercent = (videoResponseProgress2) + ("%");
                // read safeUnbox(videoResponse.progress)
                videoResponseProgress = androidx.databinding.ViewDataBinding.safeUnbox(videoResponseProgress2);
        }

        // Example: with isDownloading true and progress 42, the download icon and size text become
        // GONE, mboundView8 becomes VISIBLE, the percent text reads "42%" and the bar is set to
        // 42. With a null progress, the string concatenation gives "null%" and safeUnbox gives 0.
        if ((dirtyFlags & 0x6L) != 0) {

            org.app.common.binding.ImageViewBindingKt.setImage(this.downloadedVideoThumb, videoResponseThumbSrc, false);
            this.imageViewDownload.setVisibility(videoResponseIsDownloadingViewGONEViewVISIBLE);
            // This size goes to mboundView5, while textViewSizeApp below is only shown or hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, videoResponseSize);
            this.mboundView8.setVisibility(videoResponseIsDownloadingViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percent, javaLangStringPercent);
            this.progress.setProgress(videoResponseProgress);
            this.textViewSizeApp.setVisibility(videoResponseIsDownloadingViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitleApp, videoResponseTitle);
        }
        // The four callbacks are final and never change, so they are attached only when an
        // invalidate-all is pending, not on every model change.
        if ((dirtyFlags & 0x4L) != 0) {

            // Mapping: the download icon goes to id 2 (onClickMore), the row root to id 1
            // (onClickVideo), mboundView6 to id 3 (onClickShare), and mboundView7 to id 4
            // (onClickDelete).
            org.app.common.binding.ViewBindingAdapterKt.setOnSingleClickListener(this.imageViewDownload, mCallback7);
            org.app.common.binding.ViewBindingAdapterKt.setOnSingleClickListener(this.mboundView0, mCallback6);
            org.app.common.binding.ViewBindingAdapterKt.setOnSingleClickListener(this.mboundView6, mCallback8);
            org.app.common.binding.ViewBindingAdapterKt.setOnSingleClickListener(this.mboundView7, mCallback9);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies mListener and mVideoResponse into locals once, so the null check and
        // the call use the same listener. A null listener makes the click do nothing, a null model
        // is passed through as is, and an id outside 1 to 4 matches no case.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // videoResponse
                org.app.data.local.room.models.VideoModel videoResponse1 = mVideoResponse;
                // listener
                com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener listener1 = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull1 = false;


                listenerJavaLangObjectNull1 = (listener1) != (null);
                if (listenerJavaLangObjectNull1) {
                    listener1.onClickVideo(videoResponse1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // videoResponse
                org.app.data.local.room.models.VideoModel videoResponse2 = mVideoResponse;
                // listener
                com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener listener2 = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull2 = false;


                listenerJavaLangObjectNull2 = (listener2) != (null);
                if (listenerJavaLangObjectNull2) {
                    listener2.onClickMore(videoResponse2);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // videoResponse
                org.app.data.local.room.models.VideoModel videoResponse3 = mVideoResponse;
                // listener
                com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener listener3 = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull3 = false;


                listenerJavaLangObjectNull3 = (listener3) != (null);
                if (listenerJavaLangObjectNull3) {
                    listener3.onClickShare(videoResponse3);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // videoResponse
                org.app.data.local.room.models.VideoModel videoResponse4 = mVideoResponse;
                // listener
                com.lanlevio.downloader.ui.adapter.VideoDownloadAdapter.ItemListener listener4 = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull4 = false;


                listenerJavaLangObjectNull4 = (listener4) != (null);
                if (listenerJavaLangObjectNull4) {
                    listener4.onClickDelete(videoResponse4);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): videoResponse
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): videoResponse.isDownloading false
        flag 4 (0x10L): videoResponse.isDownloading true
        flag 5 (0x20L): videoResponse.isDownloading false
        flag 6 (0x40L): videoResponse.isDownloading true
    flag mapping end*/
}
