/*
 * Receives the single list produced by ArchivePresenter.loadIssues and updates the view with it,
 * with the date-range warning and with the loading state. It then starts the download progress
 * stream.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.Date;
import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class AvailableMutationsObserver extends DisposableSubscriber<List<ShelfIssue>> {

    final ArchivePresenter presenter;

    final Date[] dateRange;

    final boolean replaceExisting;

    AvailableMutationsObserver(ArchivePresenter archivePresenter, Date[] dateRange, boolean replaceExisting) {
        this.presenter = archivePresenter;
        this.dateRange = dateRange;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void onNext(List<ShelfIssue> list) {
        handleMutations(list);
    }

    @Override
    public void onComplete() {
        Timber.d("getAvailableMutations COMPLETED");
        presenter.getView().reset();
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        // A failed load resets the view and calls setLoading(true), the same value used after a
        // failed lock check.
        presenter.getView().reset();
        presenter.getView().setLoading(true);
    }

    public void handleMutations(List<ShelfIssue> list) {
        Timber.d("getAvailableMutations: %s", list);
        if (presenter.isViewAttached()) {

            Timber.d("dateTimeRange: %s/%s", dateRange[0], dateRange[1]);

            // The range must hold at least two dates, and only the second one, the end of the
            // range, is checked. The warning shows when that date is today or later.
            if (presenter.dateFormatter.isToday(dateRange[1]) || presenter.dateFormatter.isInFuture(dateRange[1])) {
                presenter.getView().showDateRangeWarning();
            }

            // An empty result leaves the current issues on screen but still clears the loading
            // state below.
            if (!list.isEmpty()) {
                if (replaceExisting) {
                    presenter.getView().showNewIssues(list);
                } else {
                    presenter.getView().showIssues(list);
                }
            }

            presenter.getView().setLoading(false);

            //start progress observer after view ready
            presenter.observeProgress();
        }
    }
}
