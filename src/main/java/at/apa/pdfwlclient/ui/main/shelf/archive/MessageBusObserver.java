/*
 * Reacts to string messages from the MessageBus while the archive view is attached. A filter
 * change reloads the issues, and a bookmarks-registered message shows a notification.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class MessageBusObserver extends DisposableSubscriber<OptionalValue<String>> {

    final ArchivePresenter presenter;

    MessageBusObserver(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public void onNext(OptionalValue<String> s) {
        handleMessage(s);
    }

    public void handleMessage(final OptionalValue<String> option) {
        // Empty options, and messages that arrive while no view is attached, are dropped; any
        // other string is ignored.
        if (option.isPresent() && presenter.isViewAttached()) {
            Timber.d("rxStringMessageBus: " + option.get());
            if (option.get().equals(MessageBus.filterChange)) {
                presenter.getView().refreshIssues();
                // Sending the empty value after handling keeps the same message from being acted
                // on again.
                presenter.messageBus.sendEmpty();
            } else if (option.get().equals(MessageBus.showBookmarksRegistered)) {
                presenter.getView().showNotification(presenter.getView().getViewContext().getResources().getString(R.string.bookmarks_sync_notification_text));
                //once displayed clear from MessageBus
                presenter.messageBus.sendEmpty();

            }
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Errors are ignored without logging.
     */
    @Override
    public void onError(Throwable e) {
    }
}
