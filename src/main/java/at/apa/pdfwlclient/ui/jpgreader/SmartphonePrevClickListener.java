/*
 * Handles a tap on the previous-page control: it records the user interaction, then scrolls from
 * the viewer's current page index in the PREVIOUS_PAGE direction.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.view.View;

import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;

class SmartphonePrevClickListener implements View.OnClickListener {
    final SmartphoneJPGViewerActivity activity;

    SmartphonePrevClickListener(SmartphoneJPGViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registerUserInteraction();
        activity.scrollToPage(activity.pageViewer.getPageIndex(), PageNavigation.PREVIOUS_PAGE);
    }
}
