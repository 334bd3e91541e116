/*
 * Forwards each event from the download progress bus to the attached view as the full table of all
 * downloads, not just the one that changed. Events that arrive while no view is attached are
 * dropped. Errors are printed, and they end the subscription.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressBusObserver extends DisposableSubscriber<Object> {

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
        if (presenter.isViewAttached()) {
            presenter.getView().updateDownloadProgress(progressEvent.getAllProgress());
        }
    }

    @Override
    public void onComplete() {
        Timber.d("RxProgressBus COMPLETED");

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

    }
}
