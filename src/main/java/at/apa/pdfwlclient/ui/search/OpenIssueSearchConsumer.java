/*
 * Consumer that logs two analytics events when the results of a search inside one issue arrive: an
 * open event tied to the view's activity, then a search event carrying the issue id and query. The
 * result list itself is not read. presenter.tracker and the presenter's view must both be set when
 * accept runs.
 */
package at.apa.pdfwlclient.ui.search;

import android.app.Activity;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.util.AnalyticsParams;

import io.reactivex.functions.Consumer;

import java.util.List;

class OpenIssueSearchConsumer implements Consumer<List<SearchResultItem>> {

    final SearchPresenter presenter;
    final String          issueId;
    final String          query;

    OpenIssueSearchConsumer(SearchPresenter presenter, String issueId, String query) {
        this.presenter = presenter;
        this.issueId = issueId;
        this.query = query;
    }

    @Override
    public void accept(List<SearchResultItem> searchResultItems) throws Exception {
        openIssueSearch(searchResultItems);
    }

    public void openIssueSearch(List<SearchResultItem> results) throws Exception {
        // getViewContext() must return an Activity, or the cast throws.
        presenter.tracker.logEventFromActivity(TrackingEvent.OpenSearchInIssue, (Activity) presenter.getView().getViewContext());
        // AnalyticsParams.of receives alternating key and value arguments, here the issue id pair
        // and then the search term pair.
        presenter.tracker.logEventWithParams(TrackingEvent.SearchPerformSearchIssue,
                AnalyticsParams.of(TrackingKey.issueId, issueId, TrackingKey.searchterm, query));
    }
}
