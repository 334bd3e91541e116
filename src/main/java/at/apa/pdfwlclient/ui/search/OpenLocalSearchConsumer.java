/*
 * Consumer that logs two analytics events when local search results arrive: an open event tied to
 * the view's activity, then a search event with the query as its search term. The result list is
 * not read, and the presenter's tracker and view must be available at that point.
 */
package at.apa.pdfwlclient.ui.search;

import android.app.Activity;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.util.AnalyticsParams;

import io.reactivex.functions.Consumer;

import java.util.List;

class OpenLocalSearchConsumer implements Consumer<List<SearchResultItem>> {

    final SearchPresenter presenter;
    final String          query;

    OpenLocalSearchConsumer(SearchPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }

    @Override
    public void accept(List<SearchResultItem> searchResultItems) throws Exception {
        openResults(searchResultItems);
    }

    public void openResults(List<SearchResultItem> results) throws Exception {

        // getViewContext() must return an Activity, or the cast throws.
        presenter.tracker.logEventFromActivity(TrackingEvent.OpenSearchLocal, (Activity) presenter.getView().getViewContext());
        // Only the search term is sent as a parameter, unlike the in-issue variant, which adds the
        // issue id.
        presenter.tracker.logEventWithParams(TrackingEvent.SearchPerformSearchLocal,
                AnalyticsParams.of(TrackingKey.searchterm, query));
    }
}
