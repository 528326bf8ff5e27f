/*
 * Holds the fourteen views of the link screen as public final fields: four buttons, an EditText,
 * three LinearLayouts, two ProgressBars, three TextViews and a WebView.
 * FragmentInsertLinkBindingImpl finds the views by id and hands them to the constructor, which
 * stores each one once. The view model variable, its setter and the dirty flags come from
 * ViewModelBinding.
 */
package com.lanlevio.downloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanlevio.downloader.ui.link.InsertLinkViewModel;

/**
 * The views and view model of the link screen (layout fragment_insert_link).
 */
public abstract class FragmentInsertLinkBinding extends ViewModelBinding<InsertLinkViewModel> {
    @NonNull
    public final android.widget.Button btnCancel;
    @NonNull
    public final android.widget.Button btnDelete;
    @NonNull
    public final android.widget.Button btnGetLinks;
    @NonNull
    public final android.widget.Button btnShare;
    @NonNull
    public final android.widget.LinearLayout cardDownloading;
    @NonNull
    public final android.widget.EditText edtLink;
    @NonNull
    public final android.widget.LinearLayout layoutInfo;
    @NonNull
    public final android.widget.LinearLayout layoutLinks;
    @NonNull
    public final android.widget.ProgressBar progressDownloading;
    @NonNull
    public final android.widget.ProgressBar progressLoading;
    @NonNull
    public final android.widget.TextView tvDownloadingName;
    @NonNull
    public final android.widget.TextView tvDownloadingPercent;
    @NonNull
    public final android.widget.TextView tvError;
    @NonNull
    public final android.webkit.WebView webParser;

    /**
     * Arguments arrive in the Impl's slot order, 1 to 14, which runs alphabetically by id, from
     * btnCancel in slot 1 to webParser in slot 14. Adding a view means a new parameter, a new
     * field and a new slot in the Impl, each kept in the same position in its list.
     */
    protected FragmentInsertLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnCancel,
            android.widget.Button btnDelete,
            android.widget.Button btnGetLinks,
            android.widget.Button btnShare,
            android.widget.LinearLayout cardDownloading,
            android.widget.EditText edtLink,
            android.widget.LinearLayout layoutInfo,
            android.widget.LinearLayout layoutLinks,
            android.widget.ProgressBar progressDownloading,
            android.widget.ProgressBar progressLoading,
            android.widget.TextView tvDownloadingName,
            android.widget.TextView tvDownloadingPercent,
            android.widget.TextView tvError,
            android.webkit.WebView webParser) {
        // _localFieldCount is the number of observable objects the binding watches; the Impl
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.btnGetLinks = btnGetLinks;
        this.btnShare = btnShare;
        this.cardDownloading = cardDownloading;
        this.edtLink = edtLink;
        this.layoutInfo = layoutInfo;
        this.layoutLinks = layoutLinks;
        this.progressDownloading = progressDownloading;
        this.progressLoading = progressLoading;
        this.tvDownloadingName = tvDownloadingName;
        this.tvDownloadingPercent = tvDownloadingPercent;
        this.tvError = tvError;
        this.webParser = webParser;
    }
}
