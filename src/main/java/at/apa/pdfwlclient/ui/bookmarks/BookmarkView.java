/*
 * Callbacks through which the presenter and its subscribers update the bookmark screen: progress
 * and dialogs, the raw bookmark list, the grouped head list, download states and sync notices.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.ui.MvpView;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;

import java.util.Hashtable;
import java.util.List;

public interface BookmarkView extends MvpView {

	void reset();

	void showBookmarkList(List<BookmarkAdapterModelHead> headList);

	void showBookmarks(List<Bookmark> bookmarks);

	/**
	 * Receives the whole progress table keyed by string, as taken from each ProgressEvent.
	 */
	void showDownloadStates(Hashtable<String, ProgressItem> downloadInProgress);

	void hideDialog();

	void showProgressMessage(@StringRes int resId);

	void showProgress();

	void refreshBookmarks();

	void showSyncMessage(String message);
}
