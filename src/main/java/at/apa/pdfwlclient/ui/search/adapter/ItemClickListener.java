/*
 * Click handler for one hit row. It first tells the adapter to show the loading spinner in that
 * issue's header, then reports the issue id, article id and bind-time flat position to the
 * callback.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;

import at.apa.pdfwlclient.data.model.SearchResultItem;

class ItemClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final SearchResultItem item;
    final int position;

    ItemClickListener(SearchAdapter searchAdapter, SearchResultItem item, int flatPosition) {
        this.adapter = searchAdapter;
        this.item = item;
        this.position = flatPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyLoadingStarted(item.getIssueId());

        adapter.listener.onArticleClicked(item.getIssueId(), item.getArticleId(), position);

    }
}
