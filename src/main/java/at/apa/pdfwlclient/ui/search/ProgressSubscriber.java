/*
 * Forwards each content progress event to the view's detail display as the event's overall
 * progress. Events that arrive while no view is attached are skipped, and errors are only printed.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ProgressSubscriber extends DisposableSubscriber {
  final SearchPresenter presenter;

  ProgressSubscriber(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object t) {
    handleProgress((ProgressEvent) t);
  }

  @Override
  public void onError(Throwable throwable) {
    throwable.printStackTrace();
  }

  @Override
  public void onComplete() {
    Timber.d("RxProgressBus COMPLETED");
  }

  public void handleProgress(ProgressEvent t) {
    if(presenter.isViewAttached()) {
      presenter.getView().showDetails(t.getAllProgress());
    }
  }
}
