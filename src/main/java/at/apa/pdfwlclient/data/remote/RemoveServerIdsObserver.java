package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

/**
 * Last step of clearing sync state. Deletion already happened in BookmarkDeleteConsumer, so onNext
 * and onError only log.
 */
class RemoveServerIdsObserver extends io.reactivex.k.a_2<List<Bookmark>> {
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
        d.a.a_2.e("removeServerIdsFromBookmarks error: %s", e);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("removeServerIdsFromBookmarks completed");
    }

    public void handleRemoveResult(List<Bookmark> bookmarks) {
        d.a.a_2.b("removeServerIdsFromBookmarks onNext");
    }
}
