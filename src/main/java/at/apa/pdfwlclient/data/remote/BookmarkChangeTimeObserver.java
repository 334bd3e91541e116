/*
 * Receives the server's latest bookmark change time and decides whether a full sync is needed. A
 * time newer than the one saved in preferences starts loading local bookmarks. Otherwise the sync
 * ends and the callback is told it finished. onError, and each branch of compareChangeTime that
 * does not continue the chain, clears the shared syncing flag so
 * BookmarkRemoteSync.startBookmarkSync can run again.
 */
package at.apa.pdfwlclient.data.remote;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class BookmarkChangeTimeObserver extends DisposableSubscriber<String> {
    final BookmarkRemoteSync sync;

    BookmarkChangeTimeObserver(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void onNext(String changeTime) {
        compareChangeTime(changeTime);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "getBookmarksChangeTime error: %s", e.getMessage());
        sync.syncing = false;
    }

    @Override
    public void onComplete() {
        Timber.d("getBookmarksChangeTime completed");
    }

    public void compareChangeTime(String resultServerChangeTime) {
        Timber.d("getBookmarksChangeTime onNext: %s", resultServerChangeTime);
        // A null or empty reply ends the sync without notifying the callback.
        if (!TextUtils.isEmpty(resultServerChangeTime)) {
            try {
                Date savedServerChangeTime = sync.dateParser.parseIsoDateTime(sync.preferences.getServerChangeTime());
                Date resultServerChangeTimeDate = sync.dateParser.parseIsoDateTime(resultServerChangeTime);

                Timber.d("#Bookmarks: savedServerChangeTime=" + savedServerChangeTime);
                Timber.d("#Bookmarks: resultServerChangeTime=" + resultServerChangeTimeDate);

                // A server time equal to the saved one counts as not newer, so it ends the sync
                // without loading or uploading anything.
                if (resultServerChangeTimeDate.after(savedServerChangeTime)) {
                    sync.loadLocalBookmarks();
                } else {
                    Timber.d("#Bookmarks: no sync started (after comparing getChangeTime)");
                    if (sync.callback != null) {
                        sync.callback.onSyncFinished();
                    }
                    sync.syncing = false;
                }
            } catch (ParseException e) {
                // Either time failing to parse is routed through onError, which logs it and clears
                // the syncing flag.
                onError(e);
            }

        } else {
            sync.syncing = false;
        }
    }
}
