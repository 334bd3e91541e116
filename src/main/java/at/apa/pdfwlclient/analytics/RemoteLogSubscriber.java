package at.apa.pdfwlclient.analytics;

import okhttp3.bl;

/**
 * Only logs the outcome. Each response is handed to handleResponse, which does nothing with it.
 */
class RemoteLogSubscriber extends io.reactivex.k.a_2 {

    final RemoteLogTracker tracker;

    RemoteLogSubscriber(RemoteLogTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public void onNext(Object object) {
        // The cast assumes every item is a bl; any other type throws ClassCastException here.
        handleResponse((bl) object);
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.e("OnError: RemoteLog logevent error: %s", e);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("RemoteLog onComplete()");
    }

    public void handleResponse(bl response) {
    }
}
