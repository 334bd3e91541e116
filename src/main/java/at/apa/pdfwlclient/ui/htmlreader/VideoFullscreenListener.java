/*
 * Reacts to fullscreen changes for one page: it runs the page's start or end fullscreen script,
 * then has the adapter's activity enter or leave video fullscreen.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import timber.log.Timber;

class VideoFullscreenListener implements FullscreenListener {
    final HtmlPagerAdapter adapter;
    final VideoEnabledWebView webView;

    VideoFullscreenListener(HtmlPagerAdapter adapter, VideoEnabledWebView webView) {
        this.adapter = adapter;
        this.webView = webView;
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        Timber.d("#webChromeClient toggleFullscreen");
        // adapter.activity is read on each call, so bind() must have run before fullscreen
        // changes.
        if (isFullscreen) {
            webView.loadUrl("javascript:startVideoFullscreen()");
            adapter.activity.enterVideoFullscreen();
        } else {
            webView.loadUrl("javascript:endVideoFullscreen()");
            adapter.activity.exitVideoFullscreen();
        }
    }
}
