/*
 * Forwards download progress for one ad unit to the reader view. The presenter subscribes it to
 * the progress bus with a single ad unit id. Each ProgressEvent is checked for that id, and when
 * the id is present its progress value is passed to setProgress. Completion and errors are
 * ignored.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
class AdUnitObserver extends DisposableSubscriber {

    final PdfReaderPresenter presenter;
    final String adUnitId;

    AdUnitObserver(PdfReaderPresenter presenter, String adUnitId) {
        super();
        this.presenter = presenter;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onNext(Object object) {
        handleAdUnits((ProgressEvent) object);
    }

    public void handleAdUnits(ProgressEvent progressEvent) {
        // Events that arrive after the view detached are dropped, and events about other ad units
        // are skipped because the map lookup is keyed by this observer's id.
        if (presenter.isViewAttached()) {
            if (progressEvent.getAllProgress().containsKey(adUnitId)) {
                presenter.getView().setProgress(progressEvent.getAllProgress().get(adUnitId).value);
            }
        }
    }

    @Override
    public void onComplete() {
        // no implementation required
    }

    @Override
    public void onError(Throwable t) {
        // no implementation required
    }

}
