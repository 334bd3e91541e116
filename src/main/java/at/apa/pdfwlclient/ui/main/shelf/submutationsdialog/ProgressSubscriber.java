/*
 * Receives the events from the presenter's progress bus subscription and hands each event's
 * combined progress table to the attached view, while completion is only logged and errors only
 * print their stack trace.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressSubscriber extends DisposableSubscriber<ProgressEvent> {
    final SubmutationsPresenter presenter;

    ProgressSubscriber(SubmutationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ProgressEvent progressEvent) {
        handleProgress(progressEvent);
    }

    @Override
    public void onComplete() {
        Timber.d("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Events can still arrive after onDestroyView has detached the view, so they are dropped while
     * nothing is attached instead of reaching getView.
     */
    public void handleProgress(ProgressEvent progressEvent) {
        // check if view is attached to presenter
        if (presenter.isViewAttached()) {
            //update download progress of the view
            presenter.getView().updateDownloadProgress(progressEvent.getAllProgress());
        }
    }
}
