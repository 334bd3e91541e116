/*
 * Handles the count of issues in the database that prepareSearch computes. A count of zero or less
 * is passed to the view's progress display. When showLoader was set, the view is finished whatever
 * the count.
 */
package at.apa.pdfwlclient.ui.search;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class PrepareSearchSubscriber extends DisposableSubscriber {

  final SearchPresenter presenter;
  final boolean showLoader;

  PrepareSearchSubscriber(SearchPresenter presenter, boolean showLoader) {
    this.presenter = presenter;
    this.showLoader = showLoader;
  }

  @Override
  public void onNext(Object t) {
    handleCount((Integer) t);
  }

  public void handleCount(Integer count) {
    if(count <= 0) {
      presenter.getView().showProgress(count);
    }

    if(showLoader) {
      presenter.getView().finishView();
    }
  }

  @Override
  public void onError(Throwable e) {
    Timber.e(e);
  }

  @Override
  public void onComplete() {

  }
}
