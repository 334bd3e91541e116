/*
 * Handles the result of the init call. Each emitted init data object is copied into settings,
 * remote logging is switched on or reported off depending on whether logging credentials arrived,
 * and the bookmark device may be registered. Completion tells the view the init call has finished,
 * and an error is logged and forwarded to the view when one is attached. handleInitData runs for
 * each emission before onComplete, so settings are already filled when the view is notified.
 */
package at.apa.pdfwlclient.ui.splash;

import android.text.TextUtils;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.model.InitData;
import io.reactivex.subscribers.DisposableSubscriber;

import timber.log.Timber;
class InitDataObserver extends DisposableSubscriber<InitData> {

  final SplashPresenter presenter;

  InitDataObserver(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onNext(InitData initData) {
    handleInitData(initData);
  }

  @Override public void onComplete() {
    Timber.d("doInitCall: onCompleted");
    presenter.getView().onInitCall();
  }

  @Override public void onError(Throwable throwable) {
    Timber.e(throwable, "doInitCall: %s", throwable.getMessage());
    if (presenter.getView() != null) {
      presenter.getView().onInitError((Exception) throwable);
    }
  }

  public void handleInitData(InitData initData) {
    Timber.d("doInitCall onNext - %s", initData);
    // Stores the saved password again, so its encrypted form follows the configured key.
    presenter.authManager.savePassword(presenter.settings.getPassword());
    // Each value from the response overwrites the stored one as it is, with no check for null or
    // default values.
    presenter.settings.setArchiveSearchEnabled(initData.isArchiveSearchEnabled());
    presenter.settings.setStartScreenDuration(initData.getStartScreenDuration());
    presenter.settings.setFurtherStartScreenDuration(initData.getFurtherStartScreenDuration());
    presenter.settings.setAdmin(initData.isAdmin());
    presenter.settings.setRemainingFreeDays(initData.getRemainingFreeDays());
    presenter.settings.setServerVersion(initData.getServerVersion());
    presenter.settings.setArchivePeriod(initData.getArchivePeriod());
    presenter.settings.setAvailableSince(initData.getAvailableSince());
    presenter.settings.setSearchAvailableSince(initData.getSearchAvailableSince());
    presenter.settings.setVoucherAvailable(initData.isVoucherAvailable());
    // if remote logging has already been activated
    boolean wasActivated = presenter.settings.isRemoteLoggingEnabled();
    // All three logging values must be non-empty; if any one is missing, none of them are stored.
    if (!TextUtils.isEmpty(initData.getDeviceLogUsername())
        && !TextUtils.isEmpty(initData.getDeviceLogPassword())
        && !TextUtils.isEmpty(initData.getDeviceLogUrl())) {
      // set username, url and password for remote logging
      presenter.settings.setDeviceLogUsername(initData.getDeviceLogUsername());
      presenter.settings.setDeviceLogUrl(initData.getDeviceLogUrl());
      presenter.settings.setDeviceLogPassword(initData.getDeviceLogPassword());
      // Workers start and the activation event is logged only on the switch from off to on, so
      // repeated init calls with credentials do not start them again.
      if (!wasActivated) {
        // enable remote logging
        presenter.settings.setRemoteLoggingEnabled(true);
        presenter.statisticsManager.initWorkers();
        presenter.statisticsManager.logEvent(TrackingEvent.ActivateRemoteLogging);
      }
    } else if (wasActivated) {
      // deactivate remote logging if it has already been activated before
      presenter.statisticsManager.logEvent(TrackingEvent.DeactivateRemoteLogging);
    }
    presenter.settings.setVoucherAvailable(presenter.localStore.isVoucherAvailable());
    // Registration needs all four conditions: bookmark sync active, auto login on, a non-empty
    // username in settings and a non-empty username in the auth manager.
    if (presenter.localStore.isBookmarksSyncActive()
        && presenter.settings.isAutoLogin()
        && !presenter.settings.getUsername().equals("")
        && !TextUtils.isEmpty(presenter.authManager.getUsername())
    ) {
      presenter.bookmarkRemoteSync.registerBookmarkDevice(presenter.settings.getUsername());
    }
  }
}
