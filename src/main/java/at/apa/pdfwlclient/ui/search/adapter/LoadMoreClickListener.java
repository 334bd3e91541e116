/*
 * Forwards taps on the load-more footer button to the adapter's callback.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final SearchAdapter adapter;

    LoadMoreClickListener(SearchAdapter searchAdapter) {
        this.adapter = searchAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLoadMoreClicked();
    }
}
