package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

/**
 * Forwards download progress to the view.
 */
class ProgressBusObserver extends io.reactivex.k.a_2<Object> {

    final AllIssuesPresenter presenter;

    ProgressBusObserver(AllIssuesPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        ProgressEvent progressEvent = (ProgressEvent) o;
        handleProgress(progressEvent);
    }

    public void handleProgress(ProgressEvent progressEvent) {
        // Events that arrive while no view is attached are dropped.
        if (presenter.isViewAttached()) {
            // The whole progress table is passed each time, not only the changed entry.
            presenter.getView().updateDownloadProgress(progressEvent.getAllProgress());
        }
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("RxProgressBus COMPLETED");

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

    }
}
