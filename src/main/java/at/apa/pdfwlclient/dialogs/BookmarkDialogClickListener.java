/*
 * Handles the OK button of the dialog listing bookmarks that found no match in an updated issue:
 * each listed bookmark is deleted and its news item unmarked, then the view is reset.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import java.util.List;

class BookmarkDialogClickListener implements DialogInterface.OnClickListener {
    final BookmarkUpdateSubscriber subscriber;
    final boolean keepBookmarks;

    BookmarkDialogClickListener(BookmarkUpdateSubscriber subscriber, boolean keepBookmarks) {
        this.subscriber = subscriber;
        this.keepBookmarks = keepBookmarks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (String bookmarkId : (List<String>) subscriber.bookmarkIds) {
            this.subscriber.presenter.repository.getBookmarkDao().deleteBookmarkSync(bookmarkId);
            this.subscriber.presenter.repository.getIssueDatabase().updateNewsItemIsBookmarked(bookmarkId, false);
        }
        dialog.dismiss();
        // When bookmarks are not kept, the issue is handed on as downloaded here; otherwise that
        // step is skipped and only the reset runs.
        if (!this.keepBookmarks) {
            this.subscriber.presenter.onIssueDownloaded(this.subscriber.issue);
        }
        this.subscriber.presenter.getView().reset();
    }
}
