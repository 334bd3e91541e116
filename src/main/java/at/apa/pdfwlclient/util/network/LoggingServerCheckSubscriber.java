/*
 * Runs one HTTP probe for each subscription to the Single that LoggingHttpServerChecker builds and
 * emits whether the returned status matched.
 */
package at.apa.pdfwlclient.util.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

class LoggingServerCheckSubscriber implements SingleOnSubscribe<Boolean> {
    final LoggingHttpServerChecker owner;
    /**
     * Holds the expected code from the settings, not the code the server sends back.
     */
    final int responseCode;
    final String url;
    final int timeoutInMilliseconds;

    LoggingServerCheckSubscriber(LoggingHttpServerChecker owner, int responseCode, String url, int timeoutInMilliseconds) {
        this.owner = owner;
        this.responseCode = responseCode;
        this.url = url;
        this.timeoutInMilliseconds = timeoutInMilliseconds;
    }

    /**
     * Sends the request: the url's answer with the code given to the constructor gives true, any
     * other code gives false.
     */
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        Timber.w("NETWORK - check server responseCode=%s", responseCode);
        // If responseCodeOf throws, the exception leaves subscribe, and Single.create delivers it
        // as the Single's error, not as false.
        if (responseCode == HttpServerChecker.responseCodeOf(url, timeoutInMilliseconds)) {
            emitter.onSuccess(true);
        } else {
            emitter.onSuccess(false);
        }
    }
}
