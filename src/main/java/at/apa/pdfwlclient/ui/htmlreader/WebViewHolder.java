package at.apa.pdfwlclient.ui.htmlreader;

/**
 * Keeps a reference to one page's video-capable web view.
 */
public class WebViewHolder {
    final VideoEnabledWebView webView;

    public WebViewHolder(VideoEnabledWebView webView) {
        this.webView = webView;
    }
}
