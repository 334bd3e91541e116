/*
 * Handles a tap on the next-page control: it records the user interaction on the activity, then
 * scrolls from the viewer's current page index in the NEXT_PAGE direction.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.View;

import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;

class SmartphoneNextClickListener implements View.OnClickListener {
    final SmartphoneJPGViewerActivity activity;

    SmartphoneNextClickListener(SmartphoneJPGViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registerUserInteraction();
        activity.scrollToPage(activity.pageViewer.getPageIndex(), PageNavigation.NEXT_PAGE);
    }
}
