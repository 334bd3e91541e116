/*
 * RxJava function, suited to flatMap, that filters a list of news items by the stored query
 * through the presenter's searchInNewsItems.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.List;

class LocalSearchMapper implements Function<List<NewsItem>, Flowable<List<SearchResultItem>>> {

    final SearchPresenter presenter;
    final String          query;

    LocalSearchMapper(SearchPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public Flowable<List<SearchResultItem>> apply(List<NewsItem> newsItems) throws Exception {
        return filterNews(newsItems);
    }

    public Flowable<List<SearchResultItem>> filterNews(List<NewsItem> items) {
        // The search runs eagerly inside apply; the returned Flowable emits exactly one result
        // list, then completes.
        return Flowable.just(presenter.searchInNewsItems(items, query));
    }
}
