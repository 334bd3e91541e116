package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;

import java.util.List;

/**
 * Delivers the built heads to the view: without server data they are shown as plain heads, with
 * server data they are shown together with it. The view is reset on completion and on error alike.
 */
class AdapterListSubscriber extends io.reactivex.k.a_2 {

  final SearchPresenter presenter;
  final SearchDataForServer server;

  AdapterListSubscriber(SearchPresenter presenter, SearchDataForServer server) {
    this.presenter = presenter;
    this.server = server;
  }

  @Override
  public void onNext(Object t) {
    showAdapterList((List<SearchAdapterModelHead>) t);
  }

  public void showAdapterList(List<SearchAdapterModelHead> models) {
    if(presenter.isViewAttached()) {
      d.a.a_2.b("createListForAdapter onNext");
      if(server == null) {
        presenter.getView().showHeads(models);
      }
      else {
        presenter.getView().showAdapterModels(models, server);
      }
    }
  }

  @Override
  public void onError(Throwable e) {
    d.a.a_2.e("createListForAdapter error: %s", e);
    presenter.getView().reset();
  }

  @Override
  public void onComplete() {
    d.a.a_2.b("createListForAdapter COMPLETED");
    presenter.getView().reset();
  }
}
