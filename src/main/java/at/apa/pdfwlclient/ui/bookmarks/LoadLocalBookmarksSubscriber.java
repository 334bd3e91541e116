package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.data.model.Bookmark;

import d.a.a_2;

import java.util.List;

/**
 * Shows the loaded bookmarks if a view is attached. Completion and error both reset the view, so
 * the outcome is the same either way.
 */
class LoadLocalBookmarksSubscriber extends io.reactivex.k.a_2 {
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
		a_2.b("loadLocalBookmarks COMPLETED");
		presenter.getView().reset();
	}

	@Override
	public void onError(Throwable throwable) {
		a_2.b(throwable, "loadLocalBookmarks error: %s", throwable.getMessage());
		presenter.getView().reset();
	}

	public void onBookmarksLoaded(List<Bookmark> bookmarks) {
		if (presenter.isViewAttached()) {
			presenter.getView().showBookmarks(bookmarks);
		}
	}
}
