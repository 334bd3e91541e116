package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.Date;
import java.util.List;

/**
 * dateRange needs at least two entries; index 1 is the end of the requested range.
 */
class AvailableMutationsObserver extends io.reactivex.k.a_2<List<ShelfIssue>> {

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
        d.a.a_2.b("getAvailableMutations COMPLETED");
        presenter.getView().hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.a(e);
        presenter.getView().hideProgress();
        presenter.getView().setLoading(true);
    }

    public void handleMutations(List<ShelfIssue> list) {
        d.a.a_2.b("getAvailableMutations: %s", list);
        // With no view attached, the result is discarded and progress observation is not started.
        if (presenter.isViewAttached()) {

            d.a.a_2.b("dateTimeRange: %s/%s", dateRange[0], dateRange[1]);

            // Warns when the range ends today or later.
            if (presenter.dateFormatter.isToday(dateRange[1]) || presenter.dateFormatter.isInFuture(dateRange[1])) {
                presenter.getView().showDateRangeWarning();
            }

            // An empty result leaves the shown issues untouched, even when replaceExisting is set.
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
