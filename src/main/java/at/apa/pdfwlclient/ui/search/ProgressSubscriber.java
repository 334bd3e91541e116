package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;

/**
 * Passes overall download progress to the view while a view is attached. Errors are only printed.
 */
class ProgressSubscriber extends io.reactivex.k.a_2 {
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
    d.a.a_2.b("RxProgressBus COMPLETED");
  }

  public void handleProgress(ProgressEvent t) {
    if(presenter.isViewAttached()) {
      presenter.getView().showDetails(t.getAllProgress());
    }
  }
}
