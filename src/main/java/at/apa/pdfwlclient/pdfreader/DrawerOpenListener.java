/*
 * Drawer listener that reacts only to the drawer fully opening. It logs, makes the chapter adapter
 * redraw its rows and records a table-of-contents analytics event. The slide, close and
 * state-change callbacks are empty.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.analytics.TrackingEvent;

import timber.log.Timber;

class DrawerOpenListener implements DrawerLayout.DrawerListener {

    private final PDFReaderActivity activity;

    DrawerOpenListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(final View drawerView) {
        Timber.d("# onDrawerOpened");
        // Redraws the rows so they match adapter state that may have changed while the drawer was
        // closed.
        activity.chapterAdapter.notifyDataSetChanged();
        activity.analyticsTracker.logEvent(TrackingEvent.EPaperViewerOpenTableOfContents);
    }

    @Override
    public void onDrawerSlide(final View drawerView, final float slideOffset) {

    }

    @Override
    public void onDrawerClosed(final View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(final int newState) {

    }

}
