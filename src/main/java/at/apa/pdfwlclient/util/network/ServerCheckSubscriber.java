package at.apa.pdfwlclient.util.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

class ServerCheckSubscriber implements SingleOnSubscribe<Boolean> {
    final HttpServerChecker owner;
    final int responseCode;
    final String url;
    final int timeoutInMilliseconds;

    ServerCheckSubscriber(HttpServerChecker owner, int responseCode, String url, int timeoutInMilliseconds) {
        this.owner = owner;
        this.responseCode = responseCode;
        this.url = url;
        this.timeoutInMilliseconds = timeoutInMilliseconds;
    }

    /**
     * Emits true only when the url answers with the expected code and false otherwise. A request
     * that fails is emitted as an error.
     */
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        Timber.w("NETWORK - check responseCode=%s", responseCode);
        if (responseCode == HttpServerChecker.responseCodeOf(url, timeoutInMilliseconds)) {
            emitter.onSuccess(true);
        } else {
            emitter.onSuccess(false);
        }
    }
}
