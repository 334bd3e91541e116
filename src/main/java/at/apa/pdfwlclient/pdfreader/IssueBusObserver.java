package at.apa.pdfwlclient.pdfreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.IssueMenuController;

/**
 * Handles issues from the issue event stream for a stored issue. Errors show the open-PDF error
 * and hide loading.
 */
class IssueBusObserver extends io.reactivex.k.a_2 {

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
        d.a.a_2.b("loadIssue via RxIssueBus COMPLETED");
    }

    @Override
    public void onError(Throwable t) {
        d.a.a_2.b(t,"loadIssue error");
        presenter.getView().showError(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void handleIssueBus(Issue issue) {
        if (presenter.isViewAttached()) {
            // Stops listening after the first issue arrives while the view is attached, even if
            // that issue has no pages. Later events on the stream are therefore ignored.
            IssueMenuController.dispose(presenter.issueBusDisposable);

            d.a.a_2.c("loadIssue via RxIssueBus issue=" + issue.getId());

            // The issue counts as usable only if its first sub-issue has at least one page. An
            // empty sub-issue list goes to showNoPages, and loading is not hidden here.
            if (issue.getSubIssueList() != null && !issue.getSubIssueList().isEmpty()
                    && issue.getSubIssueList().get(0).getPageList() != null && !issue.getSubIssueList().get(0).getPageList().isEmpty()) {
                presenter.getView().showIssue(issue, arguments);
                presenter.getView().hideLoading();
            } else {
                d.a.a_2.e("loadIssue() error while downloading issue. the current issue does hot have any subissues or pages");
                presenter.getView().showNoPages();
            }
        }
    }

}
