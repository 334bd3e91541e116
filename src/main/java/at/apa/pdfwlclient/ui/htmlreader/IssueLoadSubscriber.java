/*
 * Receives the result of HtmlReaderPresenter.loadIssue on the main thread and casts each item to
 * IssueContent. While the view is attached, that content goes to showIssue. Errors hide the
 * loading indicator, then show the compatibility mode text for IssueNeedsEmulationException or the
 * generic open error for anything else. fromDatabase changes the log text and one step in
 * onIssueLoaded.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.exceptions.IssueNeedsEmulationException;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.IssueMenuController;

import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class IssueLoadSubscriber extends DisposableSubscriber {
    final HtmlReaderPresenter presenter;
    final boolean fromDatabase;

    IssueLoadSubscriber(HtmlReaderPresenter presenter, boolean fromDatabase) {
        super();
        this.presenter = presenter;
        this.fromDatabase = fromDatabase;
    }

    @Override
    public void onNext(Object o) {
        onIssueLoaded((IssueContent) o);
    }

    @Override
    public void onComplete() {
        String msg;
        if (fromDatabase) {
            msg = "loadIssue COMPLETED";
        } else {
            msg = "loadIssue via RxIssueBus COMPLETED";
        }
        Timber.d(msg);
    }

    @Override
    public void onError(Throwable error) {
        String msg;
        presenter.getView().hideLoading();

        if (error instanceof IssueNeedsEmulationException) {
            msg = presenter.getView().getViewContext().getString(R.string.compatibilitymode_load_complete_issue);
            presenter.getView().showErrorMessage(msg);
        } else {
            presenter.getView().showErrorResource(R.string.error_open_html);
        }
    }

    public void onIssueLoaded(IssueContent issueContent) {
        String msg;
        if (fromDatabase) {
            msg = "loadIssue from database issue=" + issueContent.getIssue().getId();
        } else {
            // For the event bus source, the presenter's subscription is disposed on the first
            // issue, so later bus events are not shown; a database stream stays subscribed.
            IssueMenuController.dispose(presenter.issueLoadDisposable);
            msg = "loadIssue via RxIssueBus issue=" + issueContent.getIssue().getId();
        }
        Timber.i(msg);
        if (presenter.isViewAttached()) {
            presenter.getView().showIssue(issueContent.getIssue(), issueContent.getNewsItems(), issueContent.getSections(), issueContent.getNewsItemGroups());
        }
    }
}
