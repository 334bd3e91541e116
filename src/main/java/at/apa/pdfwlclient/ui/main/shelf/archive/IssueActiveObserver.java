/*
 * Receives the lock-check result for one issue and writes it into that issue's active flag.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueActiveObserver extends DisposableSubscriber<Boolean> {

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
        Timber.d("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        // A failed check puts the view into the loading state true, the same reaction as a failed
        // load.
        parent.presenter.getView().setLoading(true);
    }

    public void onActiveResult(Boolean result) {
        Timber.d("isIssueActive() onNext() - id: %s active: %s", issue.getIssueId(), result);
        // Only the issue object is changed; no view method is called here.
        issue.setActive(result);
    }
}
