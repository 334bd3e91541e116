package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

import java.util.List;

/**
 * Callbacks about changes of the stored {@linkplain Bookmark Bookmarks}.
 */
public interface BookmarkListener {

	void onBookmarksChanged(List<Bookmark> bookmarks);

	void onSyncStarted();

	void onSyncFinished();
}
