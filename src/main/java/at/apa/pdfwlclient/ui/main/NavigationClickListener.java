/*
 * Toolbar navigation click handler installed by BackStackListener while the back stack has
 * entries; each click pops one fragment off the activity's stack.
 */
package at.apa.pdfwlclient.ui.main;

import android.view.View;

import timber.log.Timber;
class NavigationClickListener implements View.OnClickListener {

    final BackStackListener backStackListener;

    NavigationClickListener(BackStackListener backStackListener) {
        this.backStackListener = backStackListener;
    }

    @Override
    public void onClick(View view) {
        backStackListener.activity.getSupportFragmentManager().popBackStack();
        Timber.d("Navigation was clicked");
    }
}
