/*
 * Runs the same check as HttpServerChecker but logs the url first and passes the work to
 * LoggingServerCheckSubscriber, which logs the expected code before it probes. NetworkMonitor uses
 * this class for its own ping url.
 */
package at.apa.pdfwlclient.util.network;

import com.github.pwittchen.reactivenetwork.library.rx2.Preconditions;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;

import io.reactivex.Single;
import timber.log.Timber;

public class LoggingHttpServerChecker extends HttpServerChecker {

    @Override
    public Single<Boolean> checkInternetConnectivity(String url, final int port, final int timeoutInMilliseconds, final int expectedHttpResponseCode, final ErrorHandler onErrorHandler) {
        // Logged before validation, so even a null or empty url that is then rejected appears in
        // the log.
        Timber.w("NETWORK - check server with url %s", url);
        Preconditions.checkNotNullOrEmpty(url, "host is null or empty");
        Preconditions.checkGreaterThanZero(port, "port is not a positive number");
        Preconditions.checkGreaterThanZero(timeoutInMilliseconds, "timeoutInMs is not a positive number");

        return Single.create(new LoggingServerCheckSubscriber(this, expectedHttpResponseCode, url, timeoutInMilliseconds));
    }
}
