/*
 * Final subscriber of the reset chain in DeleteIssuesPresenter. It receives the lists of issue ids
 * that IssueEntriesDeleter marked for deletion and hides the reset dialog when the chain completes
 * or fails.
 */
package at.apa.pdfwlclient.dialogs;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class DeleteIssuesSubscriber extends DisposableSubscriber {
    final DeleteIssuesPresenter presenter;

    DeleteIssuesSubscriber(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getView().hideDialog();
        Timber.d("all issues are deleted");
    }

    @Override
    public void onNext(Object object) {
        handleDeletedIds((List) object);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("deleteIssues onError, %s", e);
        this.presenter.getView().hideDialog();
        Timber.e(e);
    }

    public void handleDeletedIds(List<String> ids) {
    }
}
