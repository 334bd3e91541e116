package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.apacontentloader.events.PageEvent;

/**
 * Asks the view to show the ad unit for each ready page id. Null events, or events while the view
 * is detached, are ignored; errors are only logged.
 */
class PageReadyObserver extends io.reactivex.k.a_2  {

    final PdfReaderPresenter presenter;

    PageReadyObserver(PdfReaderPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        handlePageReady((PageEvent) object);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("RxPageReadyBus onCompleted");
    }

    @Override
    public void onError(Throwable t) {
        d.a.a_2.b(t, "RxPageReadyBus pageEvent ERROR %s", t.getMessage());
    }

    public void handlePageReady(PageEvent pageEvent) {
        d.a.a_2.b("RxPageReadyBus pageEvent %s: ", pageEvent);

        if ((pageEvent != null) && presenter.isViewAttached()) {
            presenter.getView().showAdUnit(pageEvent.pageId);
        }
    }

}
