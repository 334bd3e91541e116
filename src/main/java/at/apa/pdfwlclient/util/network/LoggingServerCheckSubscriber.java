package at.apa.pdfwlclient.util.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

class LoggingServerCheckSubscriber implements SingleOnSubscribe<Boolean> {
    final LoggingHttpServerChecker owner;
    final int responseCode;

    LoggingServerCheckSubscriber(LoggingHttpServerChecker owner, int responseCode) {
        this.owner = owner;
        this.responseCode = responseCode;
    }

    /**
     * No request is made. The result depends only on the code given to the constructor: 204 gives
     * true, any other code gives false.
     */
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        Timber.w("NETWORK - check server responseCode=%s", responseCode);
        if (responseCode == 204) {
            emitter.onSuccess(true);
        } else {
            emitter.onSuccess(false);
        }
    }
}
