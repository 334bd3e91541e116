package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;

/**
 * Both completion and error hide the loading indicator shown by loadLatestIssues. onNext only
 * reports that a download started.
 */
class DashboardDownloadObserver extends io.reactivex.k.a_2 {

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
        d.a.a_2.b(e, "downloadDashboard: %s", e.getMessage());
        presenter.getView().hideLoading();
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("downloadDashboard: onCompleted");
        presenter.getView().hideLoading();
    }

    public void onDashboardDownloaded(DashboardPkgRmt dashboardPkg) {
        d.a.a_2.b("downloadDashboard onNext: %s", dashboardPkg);
        presenter.getView().showDownloadStarted();
    }

}
