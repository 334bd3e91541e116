/*
 * Reacts to string messages from the message bus while the view is attached: a filter change, a
 * bookmark-sync notice, a shelf update or a post-login refresh each triggers its view action.
 * After a known message it posts an empty value to the same bus, which this observer ignores
 * through the isPresent check. Unknown messages are left as they are, and completion and errors
 * are ignored.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class MessageBusObserver extends DisposableSubscriber<Object> {
    final AllIssuesPresenter presenter;

    MessageBusObserver(AllIssuesPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object o) {
        OptionalValue<String> message = (OptionalValue<String>)o;
        handleMessage(message);
    }

    public void handleMessage(OptionalValue<String> message){
        if (message.isPresent() && presenter.isViewAttached()) {

            Timber.d("mRxStringMessageBus: " + message.get());

            if (message.get().equals(MessageBus.filterChange)) {

                presenter.getView().onFilterChanged();
                presenter.messageBus.sendEmpty();

            } else if (message.get().equals(MessageBus.showBookmarksRegistered)) {

                // The notification text is a string resource looked up through the view's own
                // context.
                presenter.getView().showNotification(presenter.getView().getViewContext().getResources().getString(R.string.bookmarks_sync_notification_text));

                presenter.messageBus.sendEmpty();
            } else if (message.get().equals(MessageBus.updateShelf)) {

                presenter.getView().loadIssues(false);
                presenter.messageBus.sendEmpty();

            } else if (message.get().equals(MessageBus.refreshAfterLogin)) {

                presenter.getView().onLoginRefresh();
                presenter.messageBus.sendEmpty();
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
