package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

import io.reactivex.c.g;
import io.reactivex.h_2;

import java.util.List;

class IssueSearchMapper implements g<List<NewsItem>, h_2<List<SearchResultItem>>> {

    final SearchPresenter presenter;
    final String          issueId;

    IssueSearchMapper(SearchPresenter presenter, String issueId) {
        this.presenter = presenter;
        this.issueId = issueId;
    }

    @Override
    public h_2<List<SearchResultItem>> apply(List<NewsItem> newsItems) throws Exception {
        return filterIssueNews(newsItems);
    }

    public h_2<List<SearchResultItem>> filterIssueNews(List<NewsItem> items) {
        // Runs searchInNewsItems over the given items with issueId as the second argument.
        return h_2.a(presenter.searchInNewsItems(items, issueId));
    }
}
