/*
 * Watches the bookmark message bus subscribed in observeBookmarks. When a message is present, a
 * view is attached and the message equals the bookmarks-registered constant, it shows the sync
 * notification text as the view title and then sends an empty message back on the bus. Errors and
 * completion are ignored.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class StringMessageSubscriber extends DisposableSubscriber {

  final SearchPresenter presenter;

  StringMessageSubscriber(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object o) {
    handleMessage((OptionalValue<String>) o);
  }

  @Override
  public void onError(Throwable e) {

  }

  @Override
  public void onComplete() {

  }

  public void handleMessage(OptionalValue<String> o) {
    if (o.isPresent() && presenter.isViewAttached()) {
      Timber.d("rxStringMessageBus: " + o.get());
      if (o.get().equals(MessageBus.showBookmarksRegistered)) {
        presenter.getView().showTitle(presenter.getView().getViewContext().getResources().getString(R.string.bookmarks_sync_notification_text));
        presenter.bookmarkSync.sendEmpty();
      }
    }
  }
}
