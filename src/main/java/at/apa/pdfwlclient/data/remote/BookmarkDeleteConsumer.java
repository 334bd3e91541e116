package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

import io.reactivex.functions.Consumer;
/**
 * Clears the server id of every loaded bookmark through the DAO, by news item id. Any exception thrown leaves
 * accept, which the interface permits.
 */
class BookmarkDeleteConsumer implements Consumer<List<Bookmark>> {
    final BookmarkRemoteSync sync;

    BookmarkDeleteConsumer(BookmarkRemoteSync sync) {
        this.sync = sync;
    }

    @Override
    public void accept(List<Bookmark> bookmarks) throws Exception {
        deleteBookmarks(bookmarks);
    }

    public void deleteBookmarks(List<Bookmark> bookmarks) throws Exception {
        for (Bookmark bookmark : bookmarks) {
            sync.bookmarkRepository.getBookmarkDao().deleteServerIdFromBookmark(bookmark.getNewsItemId());
        }
    }
}
