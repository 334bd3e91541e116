/*
 * Receives the head lists built by BookmarkPresenter.updateBookmarks and shows each one, but only
 * while the view is attached. Completion and failure both call reset on an attached view. Errors
 * are otherwise only logged, with no retry.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;

import timber.log.Timber;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
class CreateBookmarkListSubscriber extends DisposableSubscriber {
	final BookmarkPresenter presenter;

	CreateBookmarkListSubscriber(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object o) {
		// Unchecked cast; BookmarkHeadMapper emits List<BookmarkAdapterModelHead>.
		onHeadsCreated((List<BookmarkAdapterModelHead>) o);
	}

	@Override
	public void onComplete() {
		Timber.d("createListForAdapter COMPLETED");
		if (presenter.isViewAttached()) {
			presenter.getView().reset();
		}
	}

	@Override
	public void onError(Throwable t) {
		Timber.e(t, "createListForAdapter error");
		if (presenter.isViewAttached()) {
			presenter.getView().reset();
		}
	}

	public void onHeadsCreated(List<BookmarkAdapterModelHead> headList) {
		if (presenter.isViewAttached()) {
			Timber.d("createListForAdapter onNext");
			presenter.getView().showBookmarkList(headList);
		}
	}
}
