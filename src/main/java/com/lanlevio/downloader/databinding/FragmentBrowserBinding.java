/*
 * Holds the browser screen's views so that code can reach them directly: two buttons, a text field
 * and a WebView. The constructor sets each one once from the views FragmentBrowserBindingImpl
 * found, and ViewModelBinding keeps the view model variable.
 */
package com.lanlevio.downloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanlevio.downloader.ui.browser.BrowserViewModel;

/**
 * The views and view model of the browser screen (layout fragment_browser).
 */
public abstract class FragmentBrowserBinding extends ViewModelBinding<BrowserViewModel> {
    @NonNull
    public final android.widget.Button btnDownload;
    @NonNull
    public final android.widget.Button btnGo;
    @NonNull
    public final android.widget.EditText edtUrl;
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * The argument order must match the Impl's slot order, 1 to 4.
     */
    protected FragmentBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnDownload,
            android.widget.Button btnGo,
            android.widget.EditText edtUrl,
            android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDownload = btnDownload;
        this.btnGo = btnGo;
        this.edtUrl = edtUrl;
        this.webView = webView;
    }
}
