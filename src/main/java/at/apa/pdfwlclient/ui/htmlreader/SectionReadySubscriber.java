/*
 * Passes section-ready events from loadSections to the view as showSectionReady with the event's
 * sectionId; completion and errors are only logged.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.apacontentloader.events.SectionEvent;

import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class SectionReadySubscriber extends DisposableSubscriber {
    final HtmlReaderPresenter presenter;

    SectionReadySubscriber(HtmlReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        Timber.d("RxSectionReadyBus onCompleted");
    }

    @Override
    public void onError(Throwable error) {
        Timber.e(error, "RxSectionReadyBus pageEvent ERROR %s", error.getMessage());
    }

    @Override
    public void onNext(Object o) {
        onSectionReady((SectionEvent) o);
    }

    public void onSectionReady(SectionEvent sectionEvent) {
        Timber.d("RxSectionReadyBus pageEvent %s: ", sectionEvent);
        // Null events, and events arriving after the view detaches, are logged and dropped; the
        // subscription keeps running either way.
        if (sectionEvent != null && presenter.isViewAttached()) {
            presenter.getView().showSectionReady(sectionEvent.sectionId);
        }
    }
}
