/*
 * Connects HtmlReaderActivity's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up sixteen ids under source and assigns each result to a field of
 * the activity; unbind() nulls the same sixteen fields and drops the binding's own reference to
 * the activity. A binding is meant to be built once and unbound exactly once, since a second
 * unbind() call throws.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class HtmlReaderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null afterwards is how a repeated unbind() gets
   * detected.
   */
  private HtmlReaderActivity target;

  /**
   * Must run on the main thread, since it reads the view hierarchy and writes the activity's view
   * fields.
   */
  @UiThread
  public HtmlReaderActivity_ViewBinding(HtmlReaderActivity target, View source) {
    this.target = target;

    // Each findRequired call throws when the id is missing or the view has another type, naming
    // the field in the message, so a layout change fails here at bind time rather than later at
    // first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // mProgressBar is fetched untyped, so any View subclass under that id is accepted.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.htmlreader_progress_bar, "field 'mDownloadProgressBar'", AnimatedProgressBar.class);
    target.tvNextArticle = Utils.findRequiredViewAsType(source, R.id.tv_next_article_title, "field 'tvNextArticle'", TextView.class);
    target.tvPreviousArticle = Utils.findRequiredViewAsType(source, R.id.tv_previous_article_title, "field 'tvPreviousArticle'", TextView.class);
    target.ivNextArticle = Utils.findRequiredViewAsType(source, R.id.iv_next_article, "field 'ivNextArticle'", ImageView.class);
    target.ivPreviousArticle = Utils.findRequiredViewAsType(source, R.id.iv_previous_article, "field 'ivPreviousArticle'", ImageView.class);
    target.llBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.v4_webviewdialog_bottombar, "field 'llBottomNavigationBar'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CoordinatorLayout.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottomsheet, "field 'bottomSheet'", BottomSheetLayout.class);
    target.previousArticle = Utils.findRequiredViewAsType(source, R.id.btn_previous_article, "field 'previousArticle'", RelativeLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'drawerList'", ExpandableListView.class);
    target.nextArticle = Utils.findRequiredViewAsType(source, R.id.btn_next_article, "field 'nextArticle'", RelativeLayout.class);
    target.viewPagerOverviews = Utils.findRequiredViewAsType(source, R.id.htmlviewpager_overviews, "field 'viewPagerOverviews'", ViewPager.class);
    target.viewPagerArticles = Utils.findRequiredViewAsType(source, R.id.htmlviewpager_articles, "field 'viewPagerArticles'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HtmlReaderActivity target = this.target;
    // A second unbind() stops here with an exception instead of nulling fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer holds the activity.
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.toolbar = null;
    target.mProgressBar = null;
    target.mDownloadProgressBar = null;
    target.tvNextArticle = null;
    target.tvPreviousArticle = null;
    target.ivNextArticle = null;
    target.ivPreviousArticle = null;
    target.llBottomNavigationBar = null;
    target.root = null;
    target.bottomSheet = null;
    target.previousArticle = null;
    target.mDrawerLayout = null;
    target.drawerList = null;
    target.nextArticle = null;
    target.viewPagerOverviews = null;
    target.viewPagerArticles = null;
  }
}
