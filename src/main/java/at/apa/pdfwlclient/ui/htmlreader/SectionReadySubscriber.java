package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.apacontentloader.events.SectionEvent;

import d.a.a_2;

/**
 * Forwards each event's sectionId to the view, skipping null events and a detached view. An error
 * ends the subscription without touching the view.
 */
class SectionReadySubscriber extends io.reactivex.k.a_2 {
    final HtmlReaderPresenter presenter;

    SectionReadySubscriber(HtmlReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        a_2.b("RxSectionReadyBus onCompleted");
    }

    @Override
    public void onError(Throwable error) {
        a_2.b(error, "RxSectionReadyBus pageEvent ERROR %s", error.getMessage());
    }

    @Override
    public void onNext(Object o) {
        onSectionReady((SectionEvent) o);
    }

    public void onSectionReady(SectionEvent sectionEvent) {
        a_2.b("RxSectionReadyBus pageEvent %s: ", sectionEvent);
        if (sectionEvent != null && presenter.isViewAttached()) {
            presenter.getView().showSectionReady(sectionEvent.sectionId);
        }
    }
}
