/*
 * Applies the server's answer to a bookmark upload. It stores the new server change time, removes
 * the uploaded local bookmarks when the server echoed client bookmarks back, saves every server
 * bookmark locally and notifies the callback. onComplete and onError both clear the shared syncing
 * flag, ending the chain started by BookmarkRemoteSync.startBookmarkSync.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.BookmarkSyncResponse;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class BookmarkSyncObserver extends DisposableSubscriber<BookmarkSyncResponse> {
    final BookmarkRemoteSync sync;
    /**
     * The list sent in this sync request, kept so its entries can be removed by news item id once
     * the response arrives.
     */
    final List localBookmarks;

    BookmarkSyncObserver(BookmarkRemoteSync sync, List localBookmarks) {
        this.sync = sync;
        this.localBookmarks = localBookmarks;
    }

    @Override
    public void onNext(BookmarkSyncResponse bookmarkSyncResponse) {
        handleSyncResponse(bookmarkSyncResponse);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("syncBookmarkListWithServer error: %s", e);
        sync.syncing = false;
        if (sync.callback != null) sync.callback.onSyncStarted();
    }

    @Override
    public void onComplete() {
        Timber.d("syncBookmarkListWithServer completed");
        sync.syncing = false;
    }


    public void handleSyncResponse(BookmarkSyncResponse syncResponse) {
        Timber.d("syncBookmarkListWithServer onNext: %s", syncResponse);
        if (syncResponse != null) {
            // The stored time becomes the baseline that later BookmarkChangeTimeObserver
            // comparisons and uploads use.
            sync.preferences.setServerChangeTime(syncResponse.getServerChangeTime());

            // Removal runs before the saves below, so a bookmark present in both lists ends up
            // stored as the server's version.
            if (syncResponse.getClientBookmarks() != null && !syncResponse.getClientBookmarks().isEmpty()) {
                for (Bookmark bookmark1 : (List<Bookmark>) localBookmarks) {
                    sync.bookmarkRepository.removeBookmark(bookmark1.getNewsItemId(), false);
                }
            }


            for (Bookmark bookmark : syncResponse.getServerBookmarks()) {
                sync.bookmarkRepository.saveBookmark(bookmark, false);
            }
        }
        if (sync.callback != null) {
            sync.callback.onBookmarksChanged(syncResponse.getServerBookmarks());
        }

    }
}
