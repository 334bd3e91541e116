/*
 * Uses ButterKnife's helpers to bind AllIssuesFragment's view fields to views found by id in an
 * inflated layout, and clears them again on unbind. The constructor must run on the UI thread
 * after the layout holding all six ids has been inflated; a second unbind throws.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
public class AllIssuesFragment_ViewBinding implements Unbinder {
  private AllIssuesFragment target;

  @UiThread
  public AllIssuesFragment_ViewBinding(final AllIssuesFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw an exception naming the field when an id is absent from
    // source or the view has the wrong type, so a layout missing any of these ids cannot be bound.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview_swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    target.bannerBottomWebView = Utils.findRequiredViewAsType(source, R.id.v4_shelf_bannerbottom_webview, "field 'bannerBottomWebView'", WebView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.v4_shelf_root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllIssuesFragment target = this.target;
    // A second unbind fails this check because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeContainer = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.bannerBottomWebView = null;
    target.root = null;
  }
}
