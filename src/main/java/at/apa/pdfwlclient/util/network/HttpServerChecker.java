/*
 * Replaces the library's walled-garden check with a plain HTTP probe. checkInternetConnectivity
 * validates the settings and returns a Single whose ServerCheckSubscriber calls responseCodeOf and
 * compares the answer with the expected code. Nothing is sent until the Single is subscribed, and
 * each subscription sends a new request.
 */
package at.apa.pdfwlclient.util.network;

import com.github.pwittchen.reactivenetwork.library.rx2.Preconditions;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.WalledGardenInternetObservingStrategy;

import io.reactivex.Single;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpServerChecker extends WalledGardenInternetObservingStrategy {

    @Override
    public Single<Boolean> checkInternetConnectivity(String url, final int port, final int timeoutInMilliseconds, final int expectedHttpResponseCode, final ErrorHandler onErrorHandler) {
        // Invalid arguments throw here, when the method is called, rather than as an error of the
        // returned Single.
        Preconditions.checkNotNullOrEmpty(url, "host is null or empty");
        Preconditions.checkGreaterThanZero(port, "port is not a positive number");
        Preconditions.checkGreaterThanZero(timeoutInMilliseconds, "timeoutInMs is not a positive number");
        return Single.create(new ServerCheckSubscriber(this, expectedHttpResponseCode, url, timeoutInMilliseconds));
    }

    /**
     * Asks the url itself (its own port, not the settings' port) and returns the status code it
     * answers with. An unreachable url throws, which the check's Single emits as its error.
     */
    static int responseCodeOf(String url, int timeoutInMilliseconds) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same value bounds connecting and reading separately.
            connection.setConnectTimeout(timeoutInMilliseconds);
            connection.setReadTimeout(timeoutInMilliseconds);
            connection.setUseCaches(false);
            return connection.getResponseCode();
        } finally {
            // disconnect in finally releases the connection whether getResponseCode returns or
            // throws.
            connection.disconnect();
        }
    }
}
