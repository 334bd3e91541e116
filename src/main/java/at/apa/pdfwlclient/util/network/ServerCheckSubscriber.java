package at.apa.pdfwlclient.util.network;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import timber.log.Timber;

class ServerCheckSubscriber implements SingleOnSubscribe<Boolean> {
    final HttpServerChecker owner;
    final int responseCode;

    ServerCheckSubscriber(HttpServerChecker owner, int responseCode) {
        this.owner = owner;
        this.responseCode = responseCode;
    }

    /**
     * Emits true only for an expected code of 204 and false otherwise. No request is sent and no
     * error is emitted.
     */
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        Timber.w("NETWORK - check responseCode=%s", responseCode);
        if (responseCode == 204) {
            emitter.onSuccess(true);
        } else {
            emitter.onSuccess(false);
        }
    }
}
