/*
 * Side step that runs on the io thread for each dashboard package emitted in loadLatestIssues,
 * before DashboardDownloadObserver sees it. It records the time of the check first. It then
 * downloads the package and stores its release number only if the download reports success.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;

import io.reactivex.functions.Consumer;
class DashboardPkgConsumer implements Consumer {

    final DashboardPresenter presenter;
    final boolean forceUpdate;

    DashboardPkgConsumer(DashboardPresenter presenter, boolean forceUpdate) {
        this.presenter = presenter;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void accept(Object dashboardPkg) throws Exception {
        saveDashboardRelease((DashboardPkgRmt) dashboardPkg);
    }

    public void saveDashboardRelease(DashboardPkgRmt dashboardRelease) throws Exception {
        this.presenter.localPrefs.setLastDashboardCheck(System.currentTimeMillis());
        // With forceUpdate false, every package is downloaded. With true, only a newer release is:
        // a stored release of 5 skips an incoming 5 and downloads an incoming 6.
        if (!this.forceUpdate || (this.forceUpdate && dashboardRelease.getRelease() > this.presenter.localPrefs.getDashboardRelease())) {
            if (this.presenter.contentDownloader.downloadDashboard(dashboardRelease)) {
                this.presenter.localPrefs.setDashboardRelease(dashboardRelease.getRelease());
            }
        }
    }
}
