package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

/**
 * Passes the loaded local list on to syncBookmarkList. A load error resets syncing so the next
 * startBookmarkSync can run.
 */
class BookmarksFromDatabaseObserver extends io.reactivex.k.a_2<List<Bookmark>> {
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
        d.a.a_2.b(e, "getBookmarksFromDatabaseAndStartSync error: %s", e.getMessage());
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("getBookmarksFromDatabaseAndStartSync completed");
    }

    public void handleBookmarks(List<Bookmark> localBookmarks) {
        d.a.a_2.b("getBookmarksFromDatabaseAndStartSync onNext: size=%s", localBookmarks.size());
        sync.syncBookmarkList(localBookmarks);
    }
}
