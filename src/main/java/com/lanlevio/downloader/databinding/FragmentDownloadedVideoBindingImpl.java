/*
 * Builds the downloaded videos screen's binding. mapBindings fills a four-slot array, with the
 * root in slot 0 and each view whose id sViewsWithIds lists in its slot. For example,
 * R.id.recycler_videos goes to slot 2 and becomes recyclerVideos. The private constructor then
 * clears the root's tag, ties the binding to the root and queues a first pass.
 */
package com.lanlevio.downloader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.downloader.R;

public class FragmentDownloadedVideoBindingImpl extends FragmentDownloadedVideoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_small_ads, 1);
        sViewsWithIds.put(R.id.recycler_videos, 2);
        sViewsWithIds.put(R.id.tv_empty, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDownloadedVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadedVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is only needed while mapping; the mapper has already checked it before this
        // constructor runs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
