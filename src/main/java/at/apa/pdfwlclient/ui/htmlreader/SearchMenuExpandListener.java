/*
 * Switches the reader into search mode when the search action view opens and back when it closes.
 * Expanding sets the activity's searchExpanded flag and hides every other menu item. If settings
 * enable it, expanding also hides the bottom navigation bar. Collapsing clears the flag and
 * restores the menu and the bar through delayed runnables.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.MenuItemCompat;

import at.apa.pdfwlclient.suedtiroler.R;
import timber.log.Timber;

class SearchMenuExpandListener implements MenuItemCompat.OnActionExpandListener {
    final HtmlReaderActivity activity;

    SearchMenuExpandListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        Timber.d("#expand");
        this.activity.searchExpanded = true;

        // Each item's id is compared with that of the search item, which is looked up again on
        // every pass. Only the search item stays visible.
        for (int i = 0; i < this.activity.menu.size(); i++) {
            if (this.activity.menu.getItem(i).getItemId() != this.activity.menu
                    .findItem(R.id.menu_search).getItemId()) {
                this.activity.menuHelper.setItemVisible(this.activity.menu.getItem(i), false);
            }
        }
        if (this.activity.settingsStore.isHtmlreaderShowBottomNavigation()) {
            this.activity.llBottomNavigationBar = (LinearLayout) this.activity
                    .findViewById(R.id.v4_webviewdialog_bottombar);
            this.activity.llBottomNavigationBar.setVisibility(View.GONE);
        }

        // Returning true lets the expansion go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        Timber.d("#collapse");
        this.activity.searchExpanded = false;
        // The menu is rebuilt after 10 ms and the bar is shown after 100 ms. Both tasks are posted
        // to a new Handler, so they run after this callback has returned.
        new Handler().postDelayed(new InvalidateMenuRunnable(this), 10L);
        if (this.activity.settingsStore.isHtmlreaderShowBottomNavigation()) {
            new Handler().postDelayed(new ShowBottomBarRunnable(this), 100L);
        }
        return true;
    }

}
