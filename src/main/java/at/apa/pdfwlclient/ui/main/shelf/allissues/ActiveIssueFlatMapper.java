/*
 * Passes each shelf issue on unchanged. For admin users only, it also starts a lock check, and
 * IssueActiveObserver later writes that check's result into the same issue object, so the list can
 * reach the view before the flag is set.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
class ActiveIssueFlatMapper implements Function<ShelfIssue, Flowable<ShelfIssue>> {
    final AllIssuesPresenter presenter;

    ActiveIssueFlatMapper(AllIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Flowable apply(ShelfIssue issue) throws Exception {

        if(presenter.appSettings.isAdmin()) {
            // cancel pending issueActive() check
            if(presenter.activeIssueDisposables.containsKey(issue.getIssueId())) {
                IssueMenuController.dispose(presenter.activeIssueDisposables.get(issue.getIssueId()));
            }

            Disposable active = presenter.issueRepository.checkIssueLocked(issue.getIssueId())
                    .subscribeWith(new IssueActiveObserver(this, issue));

            presenter.activeIssueDisposables.put(issue.getIssueId(), active);

            presenter.disposables.add(active);
        }


        return Flowable.just(issue);
    }
}
