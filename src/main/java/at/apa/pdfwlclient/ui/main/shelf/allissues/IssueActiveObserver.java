/*
 * Receives the Boolean from the repository's lock check for one issue and stores it with setActive
 * on that issue object. That object is the same instance the load pipeline passes to the view.
 * Errors are only logged and leave the flag as it was.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueActiveObserver extends DisposableSubscriber<Object> {
    final ActiveIssueFlatMapper flatMapper;
    final ShelfIssue issue;

    IssueActiveObserver(ActiveIssueFlatMapper flatMapper, ShelfIssue issue) {
        this.flatMapper = flatMapper;
        this.issue = issue;
    }

    @Override
    public void onNext(Object isLocked) {

        handleActive((Boolean) isLocked);
    }

    public void handleActive(Boolean isLocked){
        Timber.d("isIssueActive() onNext() - id: %s active: %s", issue.getIssueId(), isLocked);

        issue.setActive(isLocked);
    }

    @Override
    public void onComplete() {
        Timber.d("isIssueActive() onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }
}
