package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import io.reactivex.k.a_2;

/**
 * Success and failure both end in onLegacyDashboardChecked, so the splash flow continues even when
 * the check fails. The version is only logged.
 */
class LegacyDashboardObserver extends a_2<DashboardPkgRmt> {

  final SplashPresenter presenter;

  LegacyDashboardObserver(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onNext(DashboardPkgRmt response) {
    logDashboardVersion(response);
  }

  @Override public void onComplete() {
    d.a.a_2.b("checkLegacyDashboardVersion: onCompleted");
    presenter.getView().onLegacyDashboardChecked();
  }

  @Override public void onError(Throwable throwable) {
    d.a.a_2.b(throwable, "checkLegacyDashboardVersion: %s", throwable.getMessage());
    presenter.getView().onLegacyDashboardChecked();
  }

  public void logDashboardVersion(DashboardPkgRmt response) {
    if (response != null) {
      d.a.a_2.b("checkLegacyDashboardVersion onNext: Version=%s", Integer.valueOf(response.getRelease()));
    }
  }
}
