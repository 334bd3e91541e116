package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchDataForServer;

/**
 * A non-empty server result list is shown; a null or empty one only hides the keyboard. The dialog
 * is hidden on completion, and on error only while a view is attached.
 */
class ServerSearchSubscriber extends io.reactivex.k.a_2 {

  final SearchPresenter presenter;

  ServerSearchSubscriber(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object t) {
    handleServerResult((SearchDataForServer) t);
  }

  public void handleServerResult(SearchDataForServer t){
    d.a.a_2.b("startServerSearch onNext: %s", t);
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
      d.a.a_2.e("Error: startServerSearch: " + e);
      presenter.getView().hideDialog();
    }
  }

  @Override
  public void onComplete() {
    d.a.a_2.b("startServerSearch onComplete");
    presenter.getView().hideDialog();
  }
}
