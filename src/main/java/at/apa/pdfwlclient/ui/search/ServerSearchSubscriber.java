/*
 * Handles the results of a remote search started by searchOnServer. A result with server result
 * items goes to the view; a null or empty list only hides the keyboard. The view's dialog is
 * hidden on completion, and on error only while a view is attached.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchDataForServer;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class ServerSearchSubscriber extends DisposableSubscriber {

  final SearchPresenter presenter;

  ServerSearchSubscriber(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object t) {
    handleServerResult((SearchDataForServer) t);
  }

  public void handleServerResult(SearchDataForServer t){
    Timber.d("startServerSearch onNext: %s", t);
    if(t.getSearchResultItemServer() != null && !t.getSearchResultItemServer().isEmpty()) {
      presenter.getView().showSearchData(t);
    }
    else {
      presenter.getView().hideKeyboard();
    }
  }

  @Override
  public void onError(Throwable e) {
    if(presenter.isViewAttached()) {
      Timber.e("Error: startServerSearch: " + e);
      presenter.getView().hideDialog();
    }
  }

  @Override
  public void onComplete() {
    Timber.d("startServerSearch onComplete");
    presenter.getView().hideDialog();
  }
}
