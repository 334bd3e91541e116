/*
 * Expand listener for the search action item. On expand it blanks the action bar icon and hides
 * every menu item except search. On collapse it invalidates the options menu so the menu is
 * rebuilt. Both callbacks return true, which lets the expand or collapse go ahead.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

class SearchMenuExpandListener implements MenuItemCompat.OnActionExpandListener {

    private final PDFReaderActivity activity;

    SearchMenuExpandListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        Timber.d("##expand");
        activity.getSupportActionBar().setIcon(android.R.color.transparent);
        //hide all menu items except search
        for (int i = 0; i < activity.menu.size(); i++) {
            // The search item is looked up again on every pass, and any item whose id differs from
            // its id is hidden through the menu helper.
            if (activity.menu.getItem(i).getItemId() != activity.menu.findItem(R.id.menu_search).getItemId()) {
                activity.menuHelper.setItemVisible(activity.menu.getItem(i), false);
            }
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        Timber.d("##collapse");
        activity.invalidateOptionsMenu();
        return true;
    }

}
