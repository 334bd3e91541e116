package at.apa.pdfwlclient.ui.htmlreader;

import android.webkit.JavascriptInterface;

/**
 * Keeps a reference to one page's video-capable web view.
 */
public class WebViewHolder {
    final VideoEnabledWebView webView;

    public WebViewHolder(VideoEnabledWebView webView) {
        this.webView = webView;
    }

    /**
     * Called by the page when a video playing full screen has ended: leaves the full screen.
     */
    @JavascriptInterface
    public void notifyVideoEnd() {
        webView.post(() -> {
            if (webView.isVideoFullscreen()) {
                webView.hideCustomView();
            }
        });
    }
}
