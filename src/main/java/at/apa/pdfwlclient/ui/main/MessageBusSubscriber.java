package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.OptionalValue;

class MessageBusSubscriber extends io.reactivex.k.a_2 {

    final MainPresenter presenter;

    MessageBusSubscriber(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(Object stringOptionalValue) {
        handleMessage((OptionalValue<String>) stringOptionalValue);
    }

    /**
     * Errors are ignored, and once onError arrives the stream delivers no further messages.
     */
    @Override
    public void onError(Throwable throwable) {
        // Do Nothing
    }

    @Override
    public void onComplete() {
        // Do Nothing
    }

    public void handleMessage(OptionalValue<String> stringOptionalValue) {

        // Empty values, and messages that arrive while no view is attached, are dropped.
        if (stringOptionalValue.isPresent() && presenter.isViewAttached()) {
            d.a.a_2.b("mRxStringMessageBus: " + stringOptionalValue.get());

            // Only lockOrientation triggers a refresh followed by sendEmpty; other messages are
            // only logged.
            if (stringOptionalValue.get().equals(MessageBus.lockOrientation)) {
                presenter.getView().refreshContent();
                presenter.messageBus.sendEmpty();
            }

        }
    }
}
