/*
 * Shows an issue read directly from the database, for issues not kept in storage. Each issue is
 * passed to the view while it is attached. The loading indicator is hidden only on completion or
 * error, and an error also shows a message.
 */
package at.apa.pdfwlclient.pdfreader;

import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueLoadObserver extends DisposableSubscriber {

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
        Timber.d("loadIssue COMPLETED");
        presenter.getView().hideLoading();
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t,"loadIssue error: %s");
        presenter.getView().showError(R.string.error_open_pdf);
        presenter.getView().hideLoading();
    }

    public void handleIssue(Issue issue) {
        // Unlike IssueBusObserver, the subscription stays open and the issue's pages are not
        // checked before showing it.
        if (presenter.isViewAttached()) {
            Timber.i("loadIssue issue=" + issue.getId());
            presenter.getView().showIssue(issue, arguments);
        }
    }

}
