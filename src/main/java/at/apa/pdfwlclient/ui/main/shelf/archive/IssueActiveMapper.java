/*
 * Flat-map step of the archive load that, for admin users only, starts a lock check for each issue
 * and passes the issue on at once without waiting for the answer.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import io.reactivex.functions.Function;
class IssueActiveMapper implements Function<ShelfIssue, Flowable<ShelfIssue>> {

    final ArchivePresenter presenter;

    IssueActiveMapper(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public Flowable<ShelfIssue> apply(ShelfIssue shelfIssue) throws Exception {
        return checkIssueActive(shelfIssue);
    }

    public Flowable<ShelfIssue> checkIssueActive(final ShelfIssue shelfIssue) {
        if (presenter.settings.isAdmin()) {
            // A previous check for the same issue id is ended first, so reloading replaces checks
            // rather than stacking them.
            if (presenter.activeIssueDisposables.containsKey(shelfIssue.getIssueId())) {
                IssueMenuController.dispose(presenter.activeIssueDisposables.get(shelfIssue.getIssueId()));
            }
            Disposable activeDisposable = presenter.issueRepository
                    .checkIssueLocked(shelfIssue.getIssueId())
                    .subscribeWith(new IssueActiveObserver(this, shelfIssue));
            presenter.activeIssueDisposables.put(shelfIssue.getIssueId(), activeDisposable);
            presenter.disposables.add(activeDisposable);
        }
        // The issue goes downstream immediately. Its active flag is filled in later by
        // IssueActiveObserver on this same object, which may happen after the list has reached the
        // view.
        return Flowable.just(shelfIssue);
    }
}
