package at.apa.pdfwlclient.ui.jpgreader;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
/**
 * Sends the progress value stored under pageKey, the file name given to loadPages, to the view as
 * download progress.
 */
class PageDataObserver extends DisposableSubscriber {
    final ReaderPresenter presenter;
    final String pageKey;

    PageDataObserver(ReaderPresenter presenter, String pageKey) {
        this.presenter = presenter;
        this.pageKey = pageKey;
    }

    @Override
    public void onNext(Object o) {
        onPagesLoaded((ProgressEvent) o);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    public void onPagesLoaded(ProgressEvent event) {
        // Events without an entry for pageKey, or that arrive while no view is attached, are
        // ignored.
        if (presenter.isViewAttached() && event.getAllProgress().containsKey(pageKey)) {
            presenter.getView().setProgress(event.getAllProgress().get(pageKey).value);
        }
    }
}
