/*
 * Hides the rest of the options menu while the search action view is open. Expanding makes the
 * action bar icon transparent and hides each item whose id differs from menu_search. Collapsing
 * invalidates the options menu so the activity prepares it again.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {
  final BaseJPGViewerActivity activity;

  SearchActionExpandListener(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    Timber.d("##expand");

    activity.getSupportActionBar().setIcon(android.R.color.transparent);

    for (int i = 0; i < activity.optionsMenu.size(); i++) {
      if (activity.optionsMenu.getItem(i).getItemId() != activity.optionsMenu.findItem(R.id.menu_search).getItemId()) {
        activity.menuHelper.setItemVisible(activity.optionsMenu.getItem(i), false);
      }
    }

    // Returning true lets the expansion go ahead; false would cancel it.
    return true;
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    Timber.d("##collapse");

    activity.invalidateOptionsMenu();
    return true;
  }
}
