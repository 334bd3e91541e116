/*
 * Receives an issue from the issue event bus and shows it in the reader once, guarding against
 * issues without pages. The presenter builds it in loadIssue and keeps the resulting subscription
 * in issueBusDisposable, so handling the first issue ends that subscription. Errors put an error
 * message on the view and hide the loading indicator.
 */
package at.apa.pdfwlclient.pdfreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueBusObserver extends DisposableSubscriber {

    final PdfReaderPresenter presenter;
    final Bundle arguments;

    IssueBusObserver(PdfReaderPresenter presenter, Bundle arguments) {
        super();
        this.presenter = presenter;
        this.arguments = arguments;
    }

    @Override
    public void onNext(Object object) {
        handleIssueBus((Issue) object);
    }

    @Override
    public void onComplete() {
        Timber.d("loadIssue via RxIssueBus COMPLETED");
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t,"loadIssue error");
        presenter.getView().showError(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void handleIssueBus(Issue issue) {
        if (presenter.isViewAttached()) {
            // This disposes the subscription this observer belongs to, so only the first issue
            // delivered while the view is attached is shown.
            IssueMenuController.dispose(presenter.issueBusDisposable);

            Timber.i("loadIssue via RxIssueBus issue=" + issue.getId());

            // Only the first sub-issue is checked: it must exist and have at least one page before
            // the issue is handed to the view.
            if (issue.getSubIssueList() != null && !issue.getSubIssueList().isEmpty()
                    && issue.getSubIssueList().get(0).getPageList() != null && !issue.getSubIssueList().get(0).getPageList().isEmpty()) {
                presenter.getView().showIssue(issue, arguments);
                presenter.getView().hideLoading();
            } else {
                Timber.e("loadIssue() error while downloading issue. the current issue does hot have any subissues or pages");
                // In this branch the loading indicator is not hidden; the view gets showNoPages
                // instead.
                presenter.getView().showNoPages();
            }
        }
    }

}
