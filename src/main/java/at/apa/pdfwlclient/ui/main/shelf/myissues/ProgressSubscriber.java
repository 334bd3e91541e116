package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

/**
 * Forwards each progress event from the content loader to the view as the full table of all
 * progress, not as a single item.
 */
class ProgressSubscriber extends io.reactivex.k.a_2 {
    MyIssuesPresenter presenter;

    ProgressSubscriber(MyIssuesPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        onProgress((ProgressEvent) object);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public void onProgress(ProgressEvent progressEvent) {
        // Events that arrive while no view is attached are dropped.
        if (presenter.isViewAttached()) {
            presenter.getView().showDownloadProgress(progressEvent.getAllProgress());
        }
    }
}
