/*
 * Puts the activity's current query back into the search field and selects all of it, so the next
 * keystroke replaces it. searchView must already be set, and the found view must be an
 * AutoCompleteTextView.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.AutoCompleteTextView;

import at.apa.pdfwlclient.suedtiroler.R;

class ResetSearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    ResetSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AutoCompleteTextView searchText = (AutoCompleteTextView)
                activity.searchView.findViewById(R.id.search_src_text);
        searchText.setText(activity.currentQuery);
        searchText.selectAll();
    }
}
