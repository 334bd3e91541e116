/*
 * Receives an issue from the issue event bus when ReaderPresenter.loadIssue does not read from the
 * database. It stores the issue on the presenter and asks the attached view to show it with the
 * original arguments. Completion hides the loading state; an error shows the open-failure message
 * first.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueBusObserver extends DisposableSubscriber {
    final ReaderPresenter presenter;
    final Bundle args;

    IssueBusObserver(ReaderPresenter presenter, Bundle args) {
        this.presenter = presenter;
        this.args = args;
    }

    @Override
    public void onNext(Object o) {
        onBusIssueLoaded((Issue) o);
    }

    @Override
    public void onComplete() {
        Timber.d("loadIssue via RxIssueBus COMPLETED");
        presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "loadIssue via RxIssueBus error");
        presenter.getView().showMessage(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void onBusIssueLoaded(Issue issue) {
        // busDisposable holds this same subscriber, so disposing it here stops further bus events
        // and only the first issue delivered is shown.
        IssueMenuController.dispose(presenter.busDisposable);
        presenter.issue = issue;
        if (presenter.isViewAttached()) {
            Timber.i("loadIssue via RxIssueBus issue = %s", issue.getId());
            presenter.getView().showIssue(issue, args);
        }
    }
}
