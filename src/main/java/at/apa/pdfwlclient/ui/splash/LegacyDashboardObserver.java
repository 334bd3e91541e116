/*
 * Watches the legacy dashboard version check. Each emitted package only has its release number
 * logged, and both completion and error end by asking the view for the start screen, so a failed
 * check does not hold it back.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import io.reactivex.subscribers.DisposableSubscriber;

import timber.log.Timber;
class LegacyDashboardObserver extends DisposableSubscriber<DashboardPkgRmt> {

  final SplashPresenter presenter;

  LegacyDashboardObserver(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onNext(DashboardPkgRmt response) {
    logDashboardVersion(response);
  }

  @Override public void onComplete() {
    Timber.d("checkLegacyDashboardVersion: onCompleted");
    presenter.getView().onStartScreenRequired();
  }

  @Override public void onError(Throwable throwable) {
    Timber.e(throwable, "checkLegacyDashboardVersion: %s", throwable.getMessage());
    presenter.getView().onStartScreenRequired();
  }

  public void logDashboardVersion(DashboardPkgRmt response) {
    // Null items are skipped because reading their release would throw.
    if (response != null) {
      Timber.d("checkLegacyDashboardVersion onNext: Version=%s", Integer.valueOf(response.getRelease()));
    }
  }
}
