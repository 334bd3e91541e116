/*
 * Receives the bookmark list loaded from the database and forwards it to
 * BookmarkRemoteSync.syncBookmarkList, the upload step of the sync chain. On error it clears the
 * syncing flag so another sync can start; completion only logs.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class BookmarksFromDatabaseObserver extends DisposableSubscriber<List<Bookmark>> {
    final BookmarkRemoteSync sync;

    BookmarksFromDatabaseObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(List<Bookmark> localBookmarks) {
        handleBookmarks(localBookmarks);
    }

    @Override
    public void onError(Throwable e) {
        sync.syncing = false;
        Timber.e(e, "getBookmarksFromDatabaseAndStartSync error: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
        Timber.d("getBookmarksFromDatabaseAndStartSync completed");
    }

    /**
     * Every emitted list is forwarded, so an empty local list still produces a server request.
     */
    public void handleBookmarks(List<Bookmark> localBookmarks) {
        Timber.d("getBookmarksFromDatabaseAndStartSync onNext: size=%s", localBookmarks.size());
        sync.syncBookmarkList(localBookmarks);
    }
}
