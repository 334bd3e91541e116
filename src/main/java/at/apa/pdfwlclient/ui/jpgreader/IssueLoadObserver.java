/*
 * Receives the issue read from the database for ReaderPresenter.loadIssue, stores it on the
 * presenter and asks the attached view to show it with the original arguments; completion hides
 * the loading state, and an error shows the open-failure message before hiding it.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueLoadObserver extends DisposableSubscriber {
    final ReaderPresenter presenter;
    final Bundle args;

    IssueLoadObserver(ReaderPresenter presenter, Bundle args) {
        this.presenter = presenter;
        this.args = args;
    }

    @Override
    public void onNext(Object o) {
        onIssueLoaded((Issue) o);
    }

    @Override
    public void onComplete() {
        Timber.d("loadIssue COMPLETED");
        presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "loadIssue error: %s", e);
        presenter.getView().showMessage(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void onIssueLoaded(Issue issue) {
        // The issue is kept on the presenter even when no view is attached.
        presenter.issue = issue;
        if (presenter.isViewAttached()) {
            Timber.i("loadIssue issue = %s", issue.getId());
            presenter.getView().showIssue(issue, args);
        }
    }
}
