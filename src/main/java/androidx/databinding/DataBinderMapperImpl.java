/*
 * Turns the root view of one of four inflated layouts into its binding object. getDataBinder first
 * checks the view's tag against the requested layout id through getLayoutId, then picks the Impl
 * class for that layout. Each Impl clears the root's tag once it has mapped its views, so the
 * check only works before construction.
 */
package androidx.databinding;

import android.view.View;

import com.lanlevio.downloader.R;
import com.lanlevio.downloader.databinding.FragmentBrowserBindingImpl;
import com.lanlevio.downloader.databinding.FragmentDownloadedVideoBindingImpl;
import com.lanlevio.downloader.databinding.FragmentInsertLinkBindingImpl;
import com.lanlevio.downloader.databinding.ItemVideoDownloadBindingImpl;

/**
 * Maps the app's binding layouts to their binding classes, as the data binding compiler would.
 * DataBindingUtil creates it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A null tag throws rather than returning null, and a tag that maps to another layout
        // throws IllegalArgumentException. Example: a view tagged "layout/fragment_browser_0"
        // passed with R.layout.fragment_browser yields a FragmentBrowserBindingImpl.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId != getLayoutId(tag.toString())) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.item_video_download) {
            return new ItemVideoDownloadBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_downloaded_video) {
            return new FragmentDownloadedVideoBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_insert_link) {
            return new FragmentInsertLinkBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_browser) {
            return new FragmentBrowserBindingImpl(component, view);
        }
        return null;
    }

    /**
     * Always returns null, so no binding is built here for a layout with several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags have the form layout/<name>_0; any other text gives 0, which matches none of the
        // four layouts.
        switch (tag) {
            case "layout/item_video_download_0":
                return R.layout.item_video_download;
            case "layout/fragment_downloaded_video_0":
                return R.layout.fragment_downloaded_video;
            case "layout/fragment_insert_link_0":
                return R.layout.fragment_insert_link;
            case "layout/fragment_browser_0":
                return R.layout.fragment_browser;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
