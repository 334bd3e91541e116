package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.util.RxUtil;

import io.reactivex.b.c_2;
import io.reactivex.h_2;

/**
 * Starts an active-status check for each issue and passes the issue on unchanged, without waiting
 * for the result.
 */
class IssueActiveMapper implements io.reactivex.c.g<ShelfIssue, h_2<ShelfIssue>> {

    final ArchivePresenter presenter;

    IssueActiveMapper(ArchivePresenter archivePresenter) {
        this.presenter = archivePresenter;
    }

    @Override
    public h_2<ShelfIssue> apply(ShelfIssue shelfIssue) throws Exception {
        return checkIssueActive(shelfIssue);
    }

    public h_2<ShelfIssue> checkIssueActive(final ShelfIssue shelfIssue) {
        // With the setting off, issues pass through with no check.
        if (presenter.settings.shouldCheckActive()) {
            // An earlier check for the same id is disposed, so only the newest result is written
            // to the issue.
            if (presenter.activeIssueDisposables.containsKey(shelfIssue.getIssueId())) {
                RxUtil.dispose(presenter.activeIssueDisposables.get(shelfIssue.getIssueId()));
            }
            c_2 activeDisposable = presenter.issueRepository
                    .checkIssueLocked(shelfIssue.getIssueId())
                    .c(new IssueActiveObserver(this, shelfIssue));
            presenter.activeIssueDisposables.put(shelfIssue.getIssueId(), activeDisposable);
            presenter.disposables.a(activeDisposable);
        }
        // Returns at once. setActive happens later in IssueActiveObserver, possibly after the
        // issue is already displayed.
        return h_2.a(shelfIssue);
    }
}
