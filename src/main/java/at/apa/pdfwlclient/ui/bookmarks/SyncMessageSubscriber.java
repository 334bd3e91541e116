/*
 * Watches string messages on the presenter's MessageBus and reacts to one of them. When a present
 * message equals MessageBus.showBookmarksRegistered and a view is attached, it shows the localized
 * sync notification and then calls sendEmpty on the same bus. Empty values, other messages and
 * messages that arrive with no view are ignored.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.OptionalValue;

import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class SyncMessageSubscriber extends DisposableSubscriber {
	final BookmarkPresenter presenter;

	SyncMessageSubscriber(BookmarkPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object o) {
		onMessage((OptionalValue<String>) o);
	}

	/**
	 * Errors and completion are both ignored; after either, the stream delivers nothing further.
	 */
	@Override
	public void onError(Throwable throwable) {

	}

	@Override
	public void onComplete() {

	}

	public void onMessage(OptionalValue<String> message) {
		if(message.isPresent()&&presenter.isViewAttached()) {
			Timber.d("rxStringMessageBus: " + message.get());
			if (message.get().equals(MessageBus.showBookmarksRegistered)) {
				presenter.getView().showSyncMessage(presenter.getView().getViewContext().getResources().getString(R.string.bookmarks_sync_notification_text));
				presenter.syncBus.sendEmpty();
			}
		}
	}
}
