/*
 * Listens on the string event stream subscribed in observeSettings and treats each string as a
 * news item id. While a view is attached, the bookmark state of that item is toggled in the view's
 * filter adapter.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.ui.search.adapter.SearchAdapter;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class NewsItemIdSubscriber extends DisposableSubscriber {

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
    Timber.e(e);
  }

  @Override
  public void onComplete() {
    Timber.d("handle NewsItem via RxNewsItemIdBus COMPLETED");
  }

  public void handleNewsItemId(String newsItemId) {
    if(presenter.isViewAttached()) {
      SearchAdapter adapter = presenter.getView().getFilterAdapter();

      // Without an adapter the event is only logged and dropped.
      if (adapter != null) adapter.toggleBookmark(newsItemId);
      else Timber.e("The SearchAdapter is null");
    }
  }
}
