/*
 * Forwards each download progress event to the archive view as its full progress table, on the
 * main thread chosen in ArchivePresenter.observeProgress.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressBusObserver extends DisposableSubscriber<ProgressEvent> {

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
        Timber.d("RxProgressBus COMPLETED");
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed; once one arrives the stream ends and no further progress
        // reaches the view.
        e.printStackTrace();
    }

    public void onProgress(final ProgressEvent progressEvent) {
        // Events that arrive while no view is attached are dropped, not queued.
        if (presenter.isViewAttached()) {
            presenter.getView().showDownloadProgress(progressEvent.getAllProgress());
        }
    }
}
