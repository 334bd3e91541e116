/*
 * Binds the views of the promo header row into a HeaderViewHolder, on top of what
 * IssueImageHolder_ViewBinding binds for its base class. The constructor lets the parent bind
 * first and then looks up six subviews: the top area, the image frame, the promo and banner web
 * views, the issue name and the second row. A missing id aborts the bind with an exception. unbind
 * clears the holder's own fields before handing over to the parent's unbind, and throws when
 * called a second time.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.internal.Utils;
public class IssueAdapter$HeaderViewHolder_ViewBinding extends IssueImageHolder_ViewBinding {
  private IssueAdapter.HeaderViewHolder target;

  @UiThread
  public IssueAdapter$HeaderViewHolder_ViewBinding(IssueAdapter.HeaderViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.topAreaLayout = Utils.findRequiredViewAsType(source, R.id.shelf_toparea, "field 'topAreaLayout'", ConstraintLayout.class);
    target.imageLayoutHolder = Utils.findRequiredViewAsType(source, R.id.shelf_toparea_imagelayout, "field 'imageLayoutHolder'", FrameLayout.class);
    target.promoWebView = Utils.findRequiredViewAsType(source, R.id.shelf_toparea_webview, "field 'promoWebView'", WebView.class);
    target.tvIssueName = Utils.findRequiredViewAsType(source, R.id.tv_issue_name, "field 'tvIssueName'", TextView.class);
    target.layoutSecondRow = Utils.findRequiredViewAsType(source, R.id.layout_second_row, "field 'layoutSecondRow'", LinearLayout.class);
    target.bannerTopWebView = Utils.findRequiredViewAsType(source, R.id.v4_shelf_toparea_bannertop_webview, "field 'bannerTopWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    IssueAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topAreaLayout = null;
    target.imageLayoutHolder = null;
    target.promoWebView = null;
    target.tvIssueName = null;
    target.layoutSecondRow = null;
    target.bannerTopWebView = null;

    // Own fields are cleared first and the parent's last, the reverse of the constructor, which
    // bound the parent's views first.
    super.unbind();
  }
}
