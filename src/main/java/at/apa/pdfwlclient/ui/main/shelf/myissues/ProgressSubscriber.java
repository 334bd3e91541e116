/*
 * Relays progress-bus events to the view as the full per-item progress table.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressSubscriber extends DisposableSubscriber {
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
        Timber.d("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed, and the subscription ends with them.
        e.printStackTrace();
    }

    public void onProgress(ProgressEvent progressEvent) {
        // Events that arrive while no view is attached are skipped, not buffered.
        if (presenter.isViewAttached()) {
            presenter.getView().showDownloadProgress(progressEvent.getAllProgress());
        }
    }
}
