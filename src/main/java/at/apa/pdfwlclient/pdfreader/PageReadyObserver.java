/*
 * Opens the ad unit of a page once the page-ready bus reports that page. Null events and events
 * that arrive after the view detached are ignored. Completion and errors are only logged.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.apacontentloader.events.PageEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class PageReadyObserver extends DisposableSubscriber  {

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
        Timber.d("RxPageReadyBus onCompleted");
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t, "RxPageReadyBus pageEvent ERROR %s", t.getMessage());
    }

    public void handlePageReady(PageEvent pageEvent) {
        Timber.d("RxPageReadyBus pageEvent %s: ", pageEvent);

        if ((pageEvent != null) && presenter.isViewAttached()) {
            presenter.getView().showAdUnit(pageEvent.pageId);
        }
    }

}
