/*
 * Receives the server's reply to one remote log post: items are cast to ResponseBody and handed to
 * handleResponse, while errors and completion are only logged.
 */
package at.apa.pdfwlclient.analytics;

import okhttp3.ResponseBody;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class RemoteLogSubscriber extends DisposableSubscriber {

    final RemoteLogTracker tracker;

    RemoteLogSubscriber(RemoteLogTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public void onNext(Object object) {
        // Any item that isn't a ResponseBody fails this cast.
        handleResponse((ResponseBody) object);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("OnError: RemoteLog logevent error: %s", e);
    }

    @Override
    public void onComplete() {
        Timber.d("RemoteLog onComplete()");
    }

    public void handleResponse(ResponseBody response) {
    }
}
