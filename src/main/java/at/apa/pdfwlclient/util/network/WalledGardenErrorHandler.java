/*
 * Error handler set on the walled-garden probe's settings: it passes the library's error message
 * and the exception text to NetworkMonitor.logNetworkStatus and writes a Timber warning with the
 * stack trace.
 */
package at.apa.pdfwlclient.util.network;

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;

import timber.log.Timber;

class WalledGardenErrorHandler implements ErrorHandler {

    final NetworkMonitor monitor;

    WalledGardenErrorHandler(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handleError(Exception ex, String errorMessage) {
        // An exception with no message shows up as "null" in the text.
        String logMessage = "checkWalledGardenConnection Error: " + errorMessage + ", exception: " + ex.getMessage();
        monitor.logNetworkStatus(logMessage);
        Timber.w(ex, "NETWORK - checkWalledGardenConnection ERROR=%s", errorMessage);
    }
}
