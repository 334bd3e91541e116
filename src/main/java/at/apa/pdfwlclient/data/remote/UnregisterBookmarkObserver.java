/*
 * Finishes device unregistration. Only a completed request calls
 * BookmarkRemoteSync.clearSyncState, which wipes the device id, server change time and bookmark
 * server ids. Emitted values and errors are only logged, so a failure keeps the registration.
 */
package at.apa.pdfwlclient.data.remote;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class UnregisterBookmarkObserver extends DisposableSubscriber<Object> {
    final BookmarkRemoteSync sync;

    UnregisterBookmarkObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(Object result) {
        Timber.d("unRegisterBookmarkDevice onNext");
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "unRegisterBookmarkDevice error: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
        Timber.d("unRegisterBookmarkList completed");
        sync.clearSyncState();
    }
}
