package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;
/**
 * Promoarea-style header that shows issue 0 together with a promo web view and a top banner web
 * view.
 */
public class IssueAdapter$HeaderViewHolder extends IssueImageHolder implements LayoutRequestable {
  @BindView(R.id.shelf_toparea)
  ConstraintLayout topAreaLayout;

  @BindView(R.id.shelf_toparea_imagelayout)
  FrameLayout imageLayoutHolder;

  @BindView(R.id.shelf_toparea_webview)
  WebView promoWebView;

  @BindView(R.id.tv_issue_name)
  TextView tvIssueName;

  @BindView(R.id.layout_second_row)
  LinearLayout layoutSecondRow;

  @BindView(R.id.v4_shelf_toparea_bannertop_webview)
  WebView bannerTopWebView;

  final IssueAdapter adapter;
  private ShelfSection section;

  public IssueAdapter$HeaderViewHolder(IssueAdapter adapter, View itemView, ShelfActionListener listener, ShelfSection section) {
    super(itemView, listener, section, adapter.promoEnabled, adapter.showButton, adapter.promoArea, adapter.layoutConfig, adapter.settings, adapter.localIssueStore, adapter.helper, adapter.network, adapter.dateHelper, adapter.repository, adapter.preferences, adapter.glideManager);
    super.setImageLoadListener(this);
    this.adapter = adapter;

    ButterKnife.bind(this, itemView);

    this.section = section;
  }

  @Override
  public void applyImagePadding() {
    Timber.d("#### onHeroIssueSet");

    // This reduces to: the promo area is on and it is not the case that the device is a smartphone
    // with the area limited to tablets. It is the exact complement of the test in bindIssue, so
    // the promo web view is attached only where it stays visible.
    if(adapter.settings.isShelfShowPromoArea() && (!adapter.settings.isShelfShowPromoArea() || !adapter.network.isSmartPhone() || !adapter.settings.isShelfShowPromoAreaOnlyTablet())) {
      if (this.adapter.listener != null) {
        this.adapter.listener.attachWebViewWithHeader(this.promoWebView, this.tvIssueName, this.layoutSecondRow);
      }
    }

    if(this.adapter.listener != null) {
      this.adapter.listener.attachWebView(this.bannerTopWebView);
    }

    // With a single issue, a global layout listener is added to the shelf so that its layout can
    // be handled after the header is laid out.
    if (this.adapter.issues.size() == 1) {
      this.adapter.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }
  }

  @Override
  public void bindIssue(ShelfIssue issue, int position) {
    super.bindIssue(issue, position);

    if (this.adapter.settings.isShelfShowBannerWebviewTop()) {
      // The banner is shown on smartphones always, and on other devices only when it is not
      // limited to smartphones.
      if(this.adapter.network.isSmartPhone() || !this.adapter.settings.isShelfShowBannerWebviewTopOnlySmartphone()) {
        bannerTopWebView.setWebViewClient(this.adapter.webViewLoader);
        bannerTopWebView.setWebChromeClient(new WebChromeClient());
        bannerTopWebView.getSettings().setJavaScriptEnabled(true);
        bannerTopWebView.getSettings().setSupportZoom(false);
        bannerTopWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        bannerTopWebView.setVisibility(View.VISIBLE);
      } else {
        bannerTopWebView.setVisibility(View.GONE);
      }
    } else {
      bannerTopWebView.setVisibility(View.GONE);
    }

    // When the promo area is hidden, the image frame is pinned to both edges of the top area. A
    // default width of 0 lets it spread between them, and the left margin is cleared so the image
    // fills the space the promo web view would use.
    if(!this.adapter.settings.isShelfShowPromoArea() || (this.adapter.settings.isShelfShowPromoArea() && this.adapter.network.isSmartPhone() && this.adapter.settings.isShelfShowPromoAreaOnlyTablet())) {
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(topAreaLayout);
      constraintSet.connect(imageLayoutHolder.getId(), ConstraintSet.LEFT, topAreaLayout.getId(), ConstraintSet.LEFT, 0);
      constraintSet.connect(imageLayoutHolder.getId(), ConstraintSet.RIGHT, topAreaLayout.getId(), ConstraintSet.RIGHT, 0);
      constraintSet.constrainDefaultWidth(imageLayoutHolder.getId(), 0);
      constraintSet.applyTo(topAreaLayout);

      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageLayoutHolder.getLayoutParams();
      params.leftMargin = 0;
      imageLayoutHolder.setLayoutParams(params);
      promoWebView.setVisibility(View.GONE);
    }
  }
}
