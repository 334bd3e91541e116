/*
 * Sends a long press on a bookmark row to the adapter's listener with the same data as a normal
 * tap.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.view.View;

import at.apa.pdfwlclient.data.model.Bookmark;

class BookmarkLongClickListener implements View.OnLongClickListener {
    final BookmarkAdapter adapter;
    final Bookmark bookmark;
    final int position;

    BookmarkLongClickListener(BookmarkAdapter adapter, Bookmark bookmark, int position) {
        this.adapter = adapter;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.listener.onBookmarkLongClick(bookmark.getIssueId(), bookmark.getNewsItemId(), position);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
