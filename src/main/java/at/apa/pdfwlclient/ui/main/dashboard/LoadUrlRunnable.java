/*
 * Calls loadUrl with the stored javascript: string on the dashboard client's WebView;
 * callJavaScript posts it to the UI thread as a retry.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

class LoadUrlRunnable implements Runnable {

    final DashboardWebViewClient dashboard;
    final String url;

    LoadUrlRunnable(DashboardWebViewClient dashboard, String url) {
        this.dashboard = dashboard;
        this.url = url;
    }

    @Override
    public void run() {
        dashboard.webView.loadUrl(url);
    }

}
