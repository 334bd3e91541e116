package at.apa.pdfwlclient.ui.jpgreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * Shows the issue read from the database, passing on the Bundle given to loadIssue.
 */
class IssueLoadObserver extends io.reactivex.k.a_2 {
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
        d.a.a_2.b("loadIssue COMPLETED");
        presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.b(e, "loadIssue error: %s", e);
        // On failure the user sees error_open_pdf and the loading indicator is hidden.
        presenter.getView().showMessage(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void onIssueLoaded(Issue issue) {
        // Stored before the attach check, so presenter.issue is current even when the view is
        // gone.
        presenter.issue = issue;
        if (presenter.isViewAttached()) {
            d.a.a_2.c("loadIssue issue = %s", issue.getId());
            presenter.getView().showIssue(issue, args);
        }
    }
}
