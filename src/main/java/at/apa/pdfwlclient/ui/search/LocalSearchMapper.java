package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

import io.reactivex.c.g;
import io.reactivex.h_2;

import java.util.List;

class LocalSearchMapper implements g<List<NewsItem>, h_2<List<SearchResultItem>>> {

    final SearchPresenter presenter;
    final String          query;

    LocalSearchMapper(SearchPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public h_2<List<SearchResultItem>> apply(List<NewsItem> newsItems) throws Exception {
        return filterNews(newsItems);
    }

    public h_2<List<SearchResultItem>> filterNews(List<NewsItem> items) {
        // Searches the given news items for the query. The outcome is wrapped for the following
        // step.
        return h_2.a(presenter.searchInNewsItems(items, query));
    }
}
