/*
 * Receives the result of the dashboard download started by loadLatestIssues, on the main thread.
 * Each emitted package tells the view a download started. Completion and error both reset the
 * view, which ends the progress shown before the subscription began.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class DashboardDownloadObserver extends DisposableSubscriber {

    final DashboardPresenter presenter;

    DashboardDownloadObserver(DashboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object dashboard) {
        onDashboardDownloaded((DashboardPkgRmt) dashboard);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "downloadDashboard: %s", e.getMessage());
        presenter.getView().reset();
    }

    @Override
    public void onComplete() {
        Timber.d("downloadDashboard: onCompleted");
        presenter.getView().reset();
    }

    public void onDashboardDownloaded(DashboardPkgRmt dashboardPkg) {
        Timber.d("downloadDashboard onNext: %s", dashboardPkg);
        // By now the package has already passed through DashboardPkgConsumer on the io thread, so
        // the save and download are done.
        presenter.getView().showDownloadStarted();
    }

}
