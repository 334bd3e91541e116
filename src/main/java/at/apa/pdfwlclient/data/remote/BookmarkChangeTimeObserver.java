package at.apa.pdfwlclient.data.remote;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;

class BookmarkChangeTimeObserver extends io.reactivex.k.a_2<String> {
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
        d.a.a_2.b(e, "getBookmarksChangeTime error: %s", e.getMessage());
        sync.syncing = false;
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("getBookmarksChangeTime completed");
    }

    /**
     * A server time strictly later than the stored one starts the upload. Otherwise the callback
     * is told the sync finished and syncing is reset.
     */
    public void compareChangeTime(String resultServerChangeTime) {
        d.a.a_2.b("getBookmarksChangeTime onNext: %s", resultServerChangeTime);
        // An empty result starts nothing here.
        if (!TextUtils.isEmpty(resultServerChangeTime)) {
            try {
                Date savedServerChangeTime = sync.dateParser.parseIsoDateTime(sync.preferences.getServerChangeTime());
                Date resultServerChangeTimeDate = sync.dateParser.parseIsoDateTime(resultServerChangeTime);

                d.a.a_2.b("#Bookmarks: savedServerChangeTime=" + savedServerChangeTime);
                d.a.a_2.b("#Bookmarks: resultServerChangeTime=" + resultServerChangeTimeDate);

                if (resultServerChangeTimeDate.after(savedServerChangeTime)) {
                    sync.loadLocalBookmarks();
                } else {
                    d.a.a_2.b("#Bookmarks: no sync started (after comparing getChangeTime)");
                    if (sync.callback != null) {
                        sync.callback.onSyncFinished();
                    }
                    sync.syncing = false;
                }
            } catch (ParseException e) {
                // A parse failure goes through onError so that syncing is reset.
                onError(e);
            }

        }
    }
}
