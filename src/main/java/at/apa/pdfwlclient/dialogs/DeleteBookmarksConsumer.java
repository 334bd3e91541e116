/*
 * Deletes every bookmark in a received list through the repository, by news item id; resetIssues
 * uses it as a side effect on the bookmarks stream.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

import io.reactivex.functions.Consumer;
import timber.log.Timber;
class DeleteBookmarksConsumer implements Consumer {
    final DeleteIssuesPresenter presenter;

    DeleteBookmarksConsumer(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        deleteBookmarks((List) object);
    }

    public void deleteBookmarks(List<Bookmark> bookmarks) throws Exception {
        // An empty list deletes nothing.
        for (Bookmark bookmark : bookmarks) {
            Timber.d("deleting bookmark %s", bookmark.getNewsItemId());
            this.presenter.dataManager.removeBookmark(bookmark.getNewsItemId(), true);
        }
    }
}
