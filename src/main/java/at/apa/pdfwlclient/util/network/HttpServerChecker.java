package at.apa.pdfwlclient.util.network;

import com.github.pwittchen.reactivenetwork.library.rx2.Preconditions;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingStrategy;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;

import io.reactivex.Single;

public class HttpServerChecker implements InternetObservingStrategy {

    /**
     * Same argument checks as LoggingHttpServerChecker, but without logging the url. The emitted
     * value comes from ServerCheckSubscriber.
     */
    @Override
    public Single<Boolean> checkInternetConnectivity(String url, final int port, final int timeoutInMilliseconds, final int expectedHttpResponseCode, final ErrorHandler onErrorHandler) {
        Preconditions.checkNotNullOrEmpty(url, "host is null or empty");
        Preconditions.checkGreaterThanZero(port, "port is not a positive number");
        Preconditions.checkGreaterThanZero(timeoutInMilliseconds, "timeoutInMs is not a positive number");
        return Single.create(new ServerCheckSubscriber(this, expectedHttpResponseCode));
    }
}
