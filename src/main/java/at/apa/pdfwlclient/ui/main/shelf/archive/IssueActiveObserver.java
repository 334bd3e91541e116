package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;

/**
 * Writes the check result onto the ShelfIssue it was created for. This mutates the shared object;
 * the view is not notified here.
 */
class IssueActiveObserver extends io.reactivex.k.a_2<Boolean> {

    final IssueActiveMapper parent;

    final ShelfIssue issue;

    IssueActiveObserver(IssueActiveMapper issueActiveMapper, ShelfIssue shelfIssue) {
        parent = issueActiveMapper;
        issue = shelfIssue;
    }

    @Override
    public void onNext(Boolean aBoolean) {
        onActiveResult(aBoolean);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.a(e);
        parent.presenter.getView().setLoading(true);
    }

    public void onActiveResult(Boolean result) {
        d.a.a_2.b("isIssueActive() onNext() - id: %s active: %s", issue.getIssueId(), result);
        issue.setActive(result);
    }
}
