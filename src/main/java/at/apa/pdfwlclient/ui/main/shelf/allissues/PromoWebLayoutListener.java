/*
 * Sets up the promo web view once it has been laid out. It measures the view in
 * density-independent units and builds the promotion URL from the first shelf issue. If the
 * fragment reports a connection, it configures the view and lets the promo web view client load
 * the URL. Offline, the view is made invisible, which keeps its space in the layout, unlike GONE.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import timber.log.Timber;
class PromoWebLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AllIssuesFragment fragment;
    final WebView webView;

    PromoWebLayoutListener(AllIssuesFragment fragment, WebView webView){
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onGlobalLayout() {
        Timber.d("#### onGlobalLayout promoWebView called");

        // Removed first, so later layout passes do not rebuild the URL or reload the view.
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        float density = fragment.menuHelper.getDensity(webView.getContext());
        // Rounded: 721 px at density 2.0 gives 361, where the bottom banner's cast would give 360.
        int webWidth = Math.round(webView.getWidth() / density);
        int webHeight = Math.round(webView.getHeight() / density);

        String issueId = "";
        String issueDate = "";
        String mutationShortcut = "";

        // Falls back to an empty id, date and shortcut when there is no first issue with an id.
        if(fragment.adapter.getIssues() != null && fragment.adapter.getIssues().size() > 0 &&
                fragment.adapter.getIssues().get(0).getIssueId() != null) {
            issueId = fragment.adapter.getIssues().get(0).getIssueId();
            issueDate = fragment.dateFormatHelper.formatShelfIssueDate(fragment.adapter.getIssues().get(0).getDate());
            mutationShortcut = fragment.adapter.getIssues().get(0).getMutationShortcut();
        }

        String promoUrl = fragment.urlBuilder.getPromotionUrl(issueId, issueDate, mutationShortcut, webWidth, webHeight);

        if(fragment.isCurrentlyConnected()) {
            webView.setWebViewClient(fragment.secondWebViewClient);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setVisibility(View.VISIBLE);

            webView.clearCache(true);

            // init loads the promo URL, so it is requested once.
            fragment.secondWebViewClient.init(webView, promoUrl, fragment);
        }
        else{
            webView.setVisibility(View.INVISIBLE);
        }
    }
}
