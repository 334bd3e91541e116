/*
 * Drawer listener that acts only once the drawer has fully opened. It then logs a debug line and
 * records the table-of-contents open event through the activity's statistics manager. Sliding,
 * closing and state changes are ignored.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.analytics.TrackingEvent;

import timber.log.Timber;

class DrawerStateListener implements DrawerLayout.DrawerListener {
  final BaseJPGViewerActivity activity;

  DrawerStateListener(BaseJPGViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
    // Not handled
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    Timber.d("onDrawerOpened");

    // statisticsManager must have been injected before the drawer opens, or this throws
    // NullPointerException.
    activity.statisticsManager.logEvent(TrackingEvent.EPaperViewerOpenTableOfContents);
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    // Not handled
  }

  @Override
  public void onDrawerStateChanged(int newState) {
    // Not handled
  }
}
