/*
 * Waits until the root has a size different from the one recorded at creation, then stops
 * listening. It initialises the recycler view if issues are already present, sets up the other
 * layout listener, and attaches the top banner web view if the layout has one.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import at.apa.pdfwlclient.suedtiroler.R;

class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AllIssuesFragment fragment;
    final int originalWidth;
    final int originalHeight;

    /**
     * The arguments are height then width, the reverse of the field order.
     */
    RootLayoutListener(AllIssuesFragment fragment, int originalHeight, int originalWidth){
        this.fragment = fragment;
        this.originalHeight = originalHeight;
        this.originalWidth = originalWidth;
    }

    @Override
    public void onGlobalLayout(){
        // Both dimensions must change; a layout pass that changes only one keeps the listener
        // registered.
        if(fragment.root.getHeight() != originalHeight && fragment.root.getWidth() != originalWidth) {
            fragment.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (fragment.adapter.getIssues() != null && !fragment.adapter.getIssues().isEmpty()) {
                fragment.adapter.initRecyclerView(fragment.mRecyclerView);
            }

            fragment.setupLayoutListener();

            WebView topBanner = fragment.root.findViewById(R.id.v4_shelf_toparea_bannertop_webview);
            if(topBanner != null) fragment.attachWebView(topBanner);
        }
    }
}
