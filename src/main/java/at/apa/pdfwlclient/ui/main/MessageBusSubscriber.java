/*
 * Handles message-bus events for MainPresenter. Each event is an OptionalValue of String, and a
 * message equal to MessageBus.lockOrientation refreshes the view's content and then calls
 * sendEmpty on the bus. Errors and completion are ignored.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class MessageBusSubscriber extends DisposableSubscriber {

    final MainPresenter presenter;

    MessageBusSubscriber(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object stringOptionalValue) {
        handleMessage((OptionalValue<String>) stringOptionalValue);
    }

    @Override
    public void onError(Throwable throwable) {
        // Do Nothing
    }

    @Override
    public void onComplete() {
        // Do Nothing
    }

    public void handleMessage(OptionalValue<String> stringOptionalValue) {

        // Empty values and messages that arrive while no view is attached are dropped without
        // logging.
        if (stringOptionalValue.isPresent() && presenter.isViewAttached()) {
            Timber.d("mRxStringMessageBus: " + stringOptionalValue.get());

            if (stringOptionalValue.get().equals(MessageBus.lockOrientation)) {
                presenter.getView().refreshContent();
                // Called only after refreshContent, and only for the lockOrientation message.
                presenter.messageBus.sendEmpty();
            }

        }
    }
}
