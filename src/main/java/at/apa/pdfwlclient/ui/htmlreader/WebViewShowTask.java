/*
 * Makes the given web view visible when run; the web view client posts it 300 ms after applying a
 * font size.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;
import android.webkit.WebView;

class WebViewShowTask implements Runnable {
    final WebView webView;
    final HtmlReaderWebViewClient owner;

    WebViewShowTask(HtmlReaderWebViewClient webViewClient, WebView view) {
        this.owner = webViewClient;
        this.webView = view;
    }

    public void run() {
        webView.setVisibility(View.VISIBLE);
    }
}
