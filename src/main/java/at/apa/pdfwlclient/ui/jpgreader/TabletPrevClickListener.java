/*
 * Handles a tap on the previous-page control: it records the user interaction, stores
 * PREVIOUS_PAGE in the static BaseJPGViewerActivity.navigationDirection, then scrolls from the
 * current page index with that direction.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.View;

import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;

class TabletPrevClickListener implements View.OnClickListener {
    final TabletJPGViewerActivity activity;

    TabletPrevClickListener(TabletJPGViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registerUserInteraction();
        BaseJPGViewerActivity.navigationDirection = PageNavigation.PREVIOUS_PAGE;
        activity.scrollToPage(activity.pageViewer.getPageIndex(), BaseJPGViewerActivity.navigationDirection);
    }
}
