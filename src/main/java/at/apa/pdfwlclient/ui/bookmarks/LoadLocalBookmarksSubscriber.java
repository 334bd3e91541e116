/*
 * Receives the stored bookmarks loaded by BookmarkPresenter.loadLocalBookmarks and passes each
 * list to showBookmarks when a view is attached; completion and failure both reset the view.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

import timber.log.Timber;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
class LoadLocalBookmarksSubscriber extends DisposableSubscriber {
	final BookmarkPresenter presenter;

	LoadLocalBookmarksSubscriber(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object o) {
		onBookmarksLoaded((List<Bookmark>) o);
	}

	@Override
	public void onComplete() {
		Timber.d("loadLocalBookmarks COMPLETED");
		presenter.getView().reset();
	}

	@Override
	public void onError(Throwable throwable) {
		// The error is logged with its message and is not passed on to the view.
		Timber.e(throwable, "loadLocalBookmarks error: %s", throwable.getMessage());
		presenter.getView().reset();
	}

	public void onBookmarksLoaded(List<Bookmark> bookmarks) {
		if (presenter.isViewAttached()) {
			presenter.getView().showBookmarks(bookmarks);
		}
	}
}
