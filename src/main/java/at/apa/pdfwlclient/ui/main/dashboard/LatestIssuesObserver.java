/*
 * Final subscriber of loadIssuesByFilter, running on the main thread. Each JSON string goes to the
 * view together with the AvailableIssuesData the mapper left in the shared holder. Completion and
 * error both reset the view, which ends the progress shown when the search began.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.AvailableIssuesData;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class LatestIssuesObserver extends DisposableSubscriber {

    final DashboardPresenter presenter;
    final AvailableIssuesData[] issuesHolder;
    final String contentBoxId;

    LatestIssuesObserver(DashboardPresenter presenter, AvailableIssuesData[] issuesHolder, String contentBoxId) {
        this.presenter = presenter;
        this.issuesHolder = issuesHolder;
        this.contentBoxId = contentBoxId;
    }

    @Override
    public void onNext(Object jsonLatestIssues) {
        onLatestIssueLoaded((String) jsonLatestIssues);
    }
    @Override
    public void onError(Throwable e) {
        Timber.e(e, "getLatestIssues: %s", e.getMessage());
        presenter.getView().reset();
    }

    @Override
    public void onComplete() {
        Timber.d("getLatestIssues: onCompleted");
        presenter.getView().reset();
    }

    /**
     * Each search creates its own holder, so slot 0 holds data written by this search's mapper,
     * not by another search running at the same time.
     */
    public void onLatestIssueLoaded(String jsonLatestIssues) {
        Timber.d("getLatestIssues onNext - %s", jsonLatestIssues);
        // contentBoxId is the one passed to loadIssuesByFilter. It is handed to the view
        // as the content box to fill.
        presenter.getView().showLatestIssues(issuesHolder[0], jsonLatestIssues,contentBoxId);
    }
}
