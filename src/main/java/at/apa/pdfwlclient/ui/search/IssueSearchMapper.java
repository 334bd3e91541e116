/*
 * RxJava function, suited to flatMap, that turns a list of news items into search results by
 * running the presenter's searchInNewsItems with the stored issue id.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.List;

class IssueSearchMapper implements Function<List<NewsItem>, Flowable<List<SearchResultItem>>> {

    final SearchPresenter presenter;
    final String          issueId;

    IssueSearchMapper(SearchPresenter presenter, String issueId) {
        this.presenter = presenter;
        this.issueId = issueId;
    }

    @Override
    public Flowable<List<SearchResultItem>> apply(List<NewsItem> newsItems) throws Exception {
        return filterIssueNews(newsItems);
    }

    public Flowable<List<SearchResultItem>> filterIssueNews(List<NewsItem> items) {
        // searchInNewsItems runs when apply is called, not on subscription; Flowable.just then
        // emits that one list and completes.
        return Flowable.just(presenter.searchInNewsItems(items, issueId));
    }
}
