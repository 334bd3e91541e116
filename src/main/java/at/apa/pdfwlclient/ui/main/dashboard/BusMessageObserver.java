/*
 * Reacts to string messages on the shared message bus while the dashboard presenter's view is
 * attached. The presenter subscribes an instance in refreshDashboard with delivery on the main
 * thread. Each present message is compared with three MessageBus constants, and the view shows
 * sync start, a bookmarks notice or sync finish. An empty message is then sent back on the bus,
 * and unmatched messages change nothing.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class BusMessageObserver extends DisposableSubscriber {

    final DashboardPresenter presenter;

    BusMessageObserver(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object message) {
        onBusMessage((OptionalValue<String>) message);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void onBusMessage(OptionalValue<String> message) {
        if (message.isPresent()) {
            // Checking attachment before any getView call means a message that arrives after the
            // view detached is dropped, not queued for later.
            if (this.presenter.isViewAttached()) {
                Timber.d("rxStringMessageBus: " + message.get());
                if (message.get().equals(MessageBus.filterChange)) {
                    this.presenter.getView().showSyncStarted();
                    // If this empty message reaches this observer again, the isPresent check above
                    // drops it.
                    this.presenter.messageBus.sendEmpty();
                } else if (message.get().equals(MessageBus.showBookmarksRegistered)) {
                    this.presenter.getView().showMessage(presenter.getView().getViewContext().getResources().getString(R.string.bookmarks_sync_notification_text));
                    this.presenter.messageBus.sendEmpty();
                } else if (message.get().equals(MessageBus.refreshAfterLogin)) {
                    this.presenter.getView().showSyncFinished();
                    this.presenter.messageBus.sendEmpty();
                }
            }
        }
    }
}
