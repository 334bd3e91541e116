/*
 * Removes one issue id from the presenter's set of locked issue ids, then asks the view to show
 * the confirm state for that issue.
 */
package at.apa.pdfwlclient.dialogs;

import java.util.HashSet;

import timber.log.Timber;
class ReleaseIssueLockTask implements Runnable {
    final IssueOpenPresenter presenter;
    final String issueId;

    ReleaseIssueLockTask(IssueOpenPresenter presenter, String issueId) {
        this.presenter = presenter;
        this.issueId = issueId;
    }

    @Override
    public void run() {
        Timber.d("releaseIssueIdLock for issueId %s", issueId);
        // The set is created on demand, so removal works even before any issue was locked;
        // removing an absent id has no effect.
        if (this.presenter.lockedIssueIds == null) {
            this.presenter.lockedIssueIds = new HashSet();
        }
        this.presenter.lockedIssueIds.remove(this.issueId);
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().showConfirm(this.issueId, false);
        } else {
            Timber.e("error while releasing lock for issue (view not attached) %s", this.issueId);
        }
    }
}
