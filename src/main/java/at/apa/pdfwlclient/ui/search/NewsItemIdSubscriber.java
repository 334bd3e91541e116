package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.ui.search.adapter.SearchAdapter;

/**
 * Listens for news item ids and toggles their bookmark in the search list.
 */
class NewsItemIdSubscriber extends io.reactivex.k.a_2 {

  final SearchPresenter presenter;

  NewsItemIdSubscriber(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object t) {
    handleNewsItemId((String) t);
  }

  @Override
  public void onError(Throwable e) {
    d.a.a_2.a(e);
  }

  @Override
  public void onComplete() {
    d.a.a_2.b("handle NewsItem via RxNewsItemIdBus COMPLETED");
  }

  /**
   * Ids that arrive while no view is attached are dropped, and a missing adapter is only logged.
   */
  public void handleNewsItemId(String newsItemId) {
    if(presenter.isViewAttached()) {
      SearchAdapter adapter = presenter.getView().getFilterAdapter();

      if (adapter != null) adapter.toggleBookmark(newsItemId);
      else d.a.a_2.e("The SearchAdapter is null");
    }
  }
}
