/*
 * Handles the registration reply started by BookmarkRemoteSync.registerBookmarkDevice. A non-empty
 * id is saved as the bookmark device id, which enables the other sync steps, and a registered
 * message is posted on the MessageBus. Null or empty ids and errors are only logged, leaving the
 * device unregistered so registration can be tried again.
 */
package at.apa.pdfwlclient.data.remote;

import android.text.TextUtils;

import at.apa.pdfwlclient.events.MessageBus;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class RegisterBookmarkObserver extends DisposableSubscriber<String> {
    final BookmarkRemoteSync sync;

    RegisterBookmarkObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(String bookmarkDeviceId) {
        saveServerId(bookmarkDeviceId);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "registerBookmarkDevice error: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
        Timber.d("registerBookmarkList completed");
    }

    public void saveServerId(String bookmarkDeviceId) {
        Timber.d("registerBookmarkDevice onNext: %s", bookmarkDeviceId);
        if (!TextUtils.isEmpty(bookmarkDeviceId)) {
            sync.preferences.setBookmarkDeviceId(bookmarkDeviceId);
            sync.eventBus.send(MessageBus.showBookmarksRegistered);
        }
    }
}
