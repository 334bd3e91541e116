package at.apa.pdfwlclient.ui.search;

import androidx.appcompat.widget.SearchView;

/**
 * Starts a search when the query is submitted in the toolbar's search view. Typing alone starts
 * nothing.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;

    SearchQueryListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.startSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
