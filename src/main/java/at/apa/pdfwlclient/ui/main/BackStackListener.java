/*
 * Switches the toolbar's navigation button between the drawer indicator and a back action whenever
 * the fragment back stack changes. With one or more entries pushed, the button pops the stack
 * through NavigationClickListener; with none, the drawer indicator and the activity's own toolbar
 * listener come back.
 */
package at.apa.pdfwlclient.ui.main;

import androidx.fragment.app.FragmentManager;

import timber.log.Timber;
// Listener für Fragment-Backstack mit Anpassung des ActionBarDrawerToggle.
class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    final MainActivity activity;

    BackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        Timber.d("#Backstack = %s", activity.getSupportFragmentManager().getBackStackEntryCount());
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.drawerToggle.setDrawerIndicatorEnabled(false);
            // A fresh NavigationClickListener is built on every change that leaves entries on the
            // stack.
            activity.drawerToggle.setToolbarNavigationClickListener(new NavigationClickListener(this));
        } else {
            activity.drawerToggle.setDrawerIndicatorEnabled(true);
            activity.drawerToggle.setToolbarNavigationClickListener(activity.toolbarNavigationListener);
        }
    }
}
