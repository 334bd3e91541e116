/*
 * Final subscriber of the automatic deletion chain, observed on the main thread. It logs each
 * batch of deleted ids. On completion or error it records the current time as the last auto-delete
 * time and resets the view.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.suedtiroler.R;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class DeleteIssuesObserver extends DisposableSubscriber {

    final DeleteIssuesPresenter presenter;

    DeleteIssuesObserver(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        Timber.d("deleteIssues onCompleted");
        this.presenter.preferences.setLastAutoDeleteTime(System.currentTimeMillis());
        this.presenter.getView().showError(android.R.string.ok);
        this.presenter.getView().reset();
    }

    @Override
    public void onNext(Object object) {
        logDeletedIds((List<String>) object);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("deleteIssues onError, %s", e);
        // The time is stamped on failure too, so a failed run counts as a run; only this path also
        // shows the delete error message.
        this.presenter.preferences.setLastAutoDeleteTime(System.currentTimeMillis());
        this.presenter.getView().showError(android.R.string.ok);
        this.presenter.getView().reset();
        this.presenter.getView().showMessage(R.string.dialog_delete_issue_error);
    }

    public void logDeletedIds(List<String> ids) {
        Timber.d("deleteIssue onNext: %s", ids);
    }
}
