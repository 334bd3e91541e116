/*
 * Sends a tap on a bookmark row to the adapter's listener with the issue id, news item id and the
 * flat position captured when the row was bound.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.view.View;

import at.apa.pdfwlclient.data.model.Bookmark;

class BookmarkClickListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    final Bookmark bookmark;
    final int position;

    BookmarkClickListener(BookmarkAdapter adapter, Bookmark bookmark, int position) {
        this.adapter = adapter;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time; if none was set, this throws a NullPointerException.
        adapter.listener.onBookmarkClick(bookmark.getIssueId(), bookmark.getNewsItemId(), position);
    }
}
