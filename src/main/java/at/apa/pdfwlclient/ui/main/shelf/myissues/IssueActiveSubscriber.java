/*
 * Receives the Boolean emitted by the admin-only active-state check for one ShelfIssue and writes
 * it onto that issue.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueActiveSubscriber extends DisposableSubscriber {
    MyIssuesPresenter presenter;
    ShelfIssue issue;

    IssueActiveSubscriber(MyIssuesPresenter presenter, ShelfIssue issue) {

        this.presenter = presenter;
        this.issue = issue;
    }

    @Override
    public void onNext(Object object) {
        Boolean isActive = (Boolean) object;
        applyActiveState(isActive);
    }

    /**
     * Changes the ShelfIssue in place and does not notify the view itself.
     */
    public void applyActiveState(Boolean isActive) {
        Timber.d("loadLocalIssues() onNext() - id: %s active: %s", this.issue.getIssueId(), isActive);
        this.issue.setActive(isActive);
    }

    @Override
    public void onComplete() {
        Timber.d("isIssueActive() onCompleted");
    }

    /**
     * On error, the issue's active flag stays as it was and only the error is logged.
     */
    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }
}
