/*
 * Intercepts every link the splash web view tries to follow. No link is loaded in place, and only
 * links starting with one of two external prefixes, compared case-insensitively, are opened
 * elsewhere through AnalyticsParams.openUrl.
 */
package at.apa.pdfwlclient.ui.splash;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.util.AnalyticsParams;
import timber.log.Timber;

class SplashWebViewClient extends WebViewClient {

  final SplashWebDialogFragment fragment;

  SplashWebViewClient(SplashWebDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Timber.d("#shouldOverrideUrlLoading=" + url);
    if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase())
        || url.toLowerCase().startsWith("external://".toLowerCase())) {
      AnalyticsParams.openUrl(fragment.getActivity(), url, true);
    }
    // Returning true for every URL keeps the web view on its current page.
    return true;
  }
}
