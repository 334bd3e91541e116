package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.h_2;

/**
 * Starts a status check for each issue and passes the issue on at once, without waiting for the
 * check.
 */
class ActiveIssueFlatMapper implements io.reactivex.c.g<ShelfIssue, h_2<ShelfIssue>> {
    final AllIssuesPresenter presenter;

    ActiveIssueFlatMapper(AllIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public h_2 apply(ShelfIssue issue) throws Exception {

        if(presenter.appSettings.isIssueStatusCheckEnabled()) {
            // cancel pending issueActive() check
            if(presenter.activeIssueDisposables.containsKey(issue.getIssueId())) {
                IssueMenuController.dispose(presenter.activeIssueDisposables.get(issue.getIssueId()));
            }

            io.reactivex.b.c_2 active = presenter.issueRepository.checkIssueLocked(issue.getIssueId())
                    .c(new IssueActiveObserver(this, issue));

            presenter.activeIssueDisposables.put(issue.getIssueId(), active);

            // Also tracked in disposables so presenter teardown cancels it.
            presenter.disposables.a(active);
        }


        return h_2.a(issue);
    }
}
