/*
 * Receives a dashboard package result and copies its release number into the presenter's settings,
 * but only when that number is exactly 9999. Null results and every other release number are
 * ignored.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import io.reactivex.functions.Consumer;

class DashboardReleaseConsumer implements Consumer<DashboardPkgRmt> {

  final SplashPresenter presenter;

  DashboardReleaseConsumer(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(DashboardPkgRmt dashboardPkgRmt) throws Exception {
    handleReleaseFlag(dashboardPkgRmt);
  }

  public void handleReleaseFlag(DashboardPkgRmt dashboardPkgRmt) throws Exception {
    if (dashboardPkgRmt != null && dashboardPkgRmt.getRelease() == 9999) {
      presenter.settings.setDashboardRelease(dashboardPkgRmt.getRelease());
    }
  }
}
