/*
 * Click handler that expands the search activity's search menu item; searchMenuItem must be set
 * before the first click.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;

class ExpandSearchClickListener implements View.OnClickListener {

    final SearchActivity activity;

    ExpandSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchMenuItem.expandActionView();
    }
}
