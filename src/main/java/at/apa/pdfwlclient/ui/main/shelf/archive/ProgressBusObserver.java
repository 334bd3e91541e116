package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

class ProgressBusObserver extends io.reactivex.k.a_2<ProgressEvent> {

    final ArchivePresenter presenter;

    ProgressBusObserver(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public void onNext(ProgressEvent progressEvent) {
        onProgress(progressEvent);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public void onProgress(final ProgressEvent progressEvent) {
        if (presenter.isViewAttached()) {
            // Hands over the whole progress table, not just the changed item. Events arriving
            // while no view is attached are dropped.
            presenter.getView().showDownloadProgress(progressEvent.getAllProgress());
        }
    }
}
