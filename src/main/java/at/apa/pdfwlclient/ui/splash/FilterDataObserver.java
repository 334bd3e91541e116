/*
 * Subscribes to the filter data stream. Each emitted item is saved to settings and then handed to
 * the view, completion is only logged, and an error is logged and passed to the view as an init
 * error.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.AvailableFilterData;
import io.reactivex.subscribers.DisposableSubscriber;

import timber.log.Timber;
class FilterDataObserver extends DisposableSubscriber<AvailableFilterData> {

  final SplashPresenter presenter;

  FilterDataObserver(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void onNext(AvailableFilterData availableFilterData) {
    handleFilterData(availableFilterData);
  }

  @Override public void onComplete() {
    Timber.d("doFilterCall: onCompleted");
  }

  @Override public void onError(Throwable throwable) {
    Timber.e(throwable, "doFilterCall: %s", throwable.getMessage());
    // getView() can return null by the time the error arrives, in which case the view callback is
    // skipped.
    if (presenter.getView() != null) {
      presenter.getView().onInitError((Exception) throwable);
    }
  }

  public void handleFilterData(AvailableFilterData availableFilterData) {
    Timber.d("doFilterCall onNext - %s", availableFilterData);
    if (availableFilterData != null) {
      presenter.settings.saveAvailableFilters(availableFilterData);
      presenter.getView().onFilterDataReceived(availableFilterData);
    }
  }
}
