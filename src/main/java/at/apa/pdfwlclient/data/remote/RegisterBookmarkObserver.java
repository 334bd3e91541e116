package at.apa.pdfwlclient.data.remote;

import android.text.TextUtils;

import at.apa.pdfwlclient.events.MessageBus;

/**
 * Stores the id the server assigns at registration.
 */
class RegisterBookmarkObserver extends io.reactivex.k.a_2<String> {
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
        d.a.a_2.b(e, "registerBookmarkDevice error: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("registerBookmarkList completed");
    }

    public void saveServerId(String bookmarkDeviceId) {
        d.a.a_2.b("registerBookmarkDevice onNext: %s", bookmarkDeviceId);
        // An empty id is ignored, so the device stays unregistered and registerBookmarkDevice can
        // be called again.
        if (!TextUtils.isEmpty(bookmarkDeviceId)) {
            sync.preferences.setBookmarkDeviceId(bookmarkDeviceId);
            sync.eventBus.send(MessageBus.showBookmarksRegistered);
        }
    }
}
