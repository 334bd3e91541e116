/*
 * Terminal subscriber for BookmarkRemoteSync.removeServerIdsFromBookmarks. The server ids are
 * already cleared in doOnNext before a list arrives here, so this class only logs each list, any
 * error and completion, and never touches the syncing flag.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class RemoveServerIdsObserver extends DisposableSubscriber<List<Bookmark>> {
    final BookmarkRemoteSync sync;

    RemoveServerIdsObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(List<Bookmark> bookmarks) {
        handleRemoveResult(bookmarks);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("removeServerIdsFromBookmarks error: %s", e);
    }

    @Override
    public void onComplete() {
        Timber.d("removeServerIdsFromBookmarks completed");
    }

    public void handleRemoveResult(List<Bookmark> bookmarks) {
        Timber.d("removeServerIdsFromBookmarks onNext");
    }
}
