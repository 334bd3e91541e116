/*
 * Forwards the complete download progress table of every ProgressEvent to the attached view.
 * Completion is only logged and an error is only printed. After either, no more events arrive on
 * this subscription.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class ProgressBusSubscriber extends DisposableSubscriber {
	final BookmarkPresenter presenter;

	ProgressBusSubscriber(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object o) {
		onProgress((ProgressEvent) o);
	}

	@Override
	public void onComplete() {
		Timber.d("RxProgressBus COMPLETED");
	}

	@Override
	public void onError(Throwable throwable) {
		throwable.printStackTrace();
	}

	public void onProgress(ProgressEvent event) {
		if (presenter.isViewAttached()) {
			presenter.getView().showDownloadStates(event.getAllProgress());
		}
	}
}
