package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;

import d.a.a_2;

import java.util.List;

/**
 * Shows the grouped bookmark heads if a view is attached. Completion and error both reset the
 * view, so a failed build ends like a finished one.
 */
class CreateBookmarkListSubscriber extends io.reactivex.k.a_2 {
	final BookmarkPresenter presenter;

	CreateBookmarkListSubscriber(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object o) {
		onHeadsCreated((List<BookmarkAdapterModelHead>) o);
	}

	@Override
	public void onComplete() {
		a_2.b("createListForAdapter COMPLETED");
		if (presenter.isViewAttached()) {
			presenter.getView().reset();
		}
	}

	@Override
	public void onError(Throwable t) {
		a_2.b(t, "createListForAdapter error");
		if (presenter.isViewAttached()) {
			presenter.getView().reset();
		}
	}

	public void onHeadsCreated(List<BookmarkAdapterModelHead> headList) {
		if (presenter.isViewAttached()) {
			a_2.b("createListForAdapter onNext");
			presenter.getView().showBookmarkList(headList);
		}
	}
}
