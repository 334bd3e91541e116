/*
 * Forwards download progress events from the progress bus to the dashboard view on the main
 * thread. Each event's full progress table is shown if a view is attached and dropped if not.
 * Completion and errors are only logged and leave the view unchanged.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressObserver extends DisposableSubscriber {

    final DashboardPresenter presenter;

    ProgressObserver(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object item) {
        onProgress((ProgressEvent) item);
    }

    @Override
    public void onComplete() {
        Timber.d("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public void onProgress(ProgressEvent progressEvent) {
        if(presenter.isViewAttached()) {
            // The view receives the whole table from each event and redraws all content states
            // from it.
            presenter.getView().showContentStates(progressEvent.getAllProgress());
        }
    }
}
