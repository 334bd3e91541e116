/*
 * Receives the grouped head models built by createListForAdapter and, while a view is attached,
 * hands them to the view. Without server search data only the heads are shown; otherwise the
 * models go out together with that data. Both an error and normal completion reset the view.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class AdapterListSubscriber extends DisposableSubscriber {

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
      Timber.d("createListForAdapter onNext");
      // A null server object means no server search data came with the results, so the plain head
      // display is used.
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
    Timber.e("createListForAdapter error: %s", e);
    presenter.getView().reset();
  }

  @Override
  public void onComplete() {
    Timber.d("createListForAdapter COMPLETED");
    presenter.getView().reset();
  }
}
