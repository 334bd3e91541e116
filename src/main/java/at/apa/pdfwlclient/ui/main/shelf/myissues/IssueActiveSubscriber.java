package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

/**
 * Writes the result of one issue's active check onto its ShelfIssue. This class never notifies the
 * view of the change itself.
 */
class IssueActiveSubscriber extends io.reactivex.k.a_2 {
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

    public void applyActiveState(Boolean isActive) {
        d.a.a_2.b("loadLocalIssues() onNext() - id: %s active: %s", this.issue.getIssueId(), isActive);
        this.issue.setActive(isActive);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // On error the active flag on the issue stays as it was.
        d.a.a_2.a(e);
    }
}
