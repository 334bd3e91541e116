package at.apa.pdfwlclient.pdfreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * Shows each issue read from the database while the view is attached. The loading indicator is
 * hidden only on completion or error, not per issue.
 */
class IssueLoadObserver extends io.reactivex.k.a_2 {

    final PdfReaderPresenter presenter;
    final Bundle arguments;

    IssueLoadObserver(PdfReaderPresenter presenter, Bundle arguments) {
        super();
        this.presenter = presenter;
        this.arguments = arguments;
    }

    @Override
    public void onNext(Object object) {
        handleIssue((Issue) object);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("loadIssue COMPLETED");
        presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable t) {
        d.a.a_2.b(t,"loadIssue error: %s");
        presenter.getView().showError(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void handleIssue(Issue issue) {
        if (presenter.isViewAttached()) {
            d.a.a_2.c("loadIssue issue=" + issue.getId());
            presenter.getView().showIssue(issue, arguments);
        }
    }

}
