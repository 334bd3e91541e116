/*
 * Logs the dashboard WebView's load progress and JavaScript console output at warning level
 * through Timber, and otherwise leaves each event to the default WebChromeClient handling.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import timber.log.Timber;

class DashboardChromeClient extends WebChromeClient {

    final DashboardWebViewClient dashboard;
    final WebView view;

    DashboardChromeClient(DashboardWebViewClient dashboard, WebView view) {
        this.dashboard = dashboard;
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Logs the view given at construction, which is the same WebView that
        // DashboardWebViewClient.setUp installs this client on.
        Timber.w("#onProgressChanged %s, view: %s", newProgress, this.view);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Timber.w("#onConsoleMessage %s, linenumber: %s, sourceId: %s:",
                consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        // Returning the superclass result keeps the platform's decision on whether the message
        // counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Older overload; it is logged the same way, so console output appears whichever overload the
     * platform calls.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        super.onConsoleMessage(message, lineNumber, sourceId);

        Timber.w("#onConsoleMessage %s, linenumber: %s, sourceId: %s:", message, lineNumber, sourceId);
    }
}
