/*
 * Sliding panel callback. When the panel closes, the activity recomputes its navigation buttons;
 * when it expands, the page buttons are hidden and a page-navigation analytics event is logged.
 * The slide, anchor and hide events are ignored.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.pdfreader.slidinguppanel.SlidingPanelCallback;

class SlidingPanelListener implements SlidingPanelCallback {

    private final PDFReaderActivity activity;

    SlidingPanelListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelClosed(final View view) {
        activity.refreshNavigationButtons();
    }

    @Override
    public void onPanelExpanded(final View view) {
        activity.displayPageButtons(false);
        activity.analyticsTracker.logEvent(TrackingEvent.EPaperViewerOpenPageNavigation);
    }

    @Override
    public void onPanelSlide(final View view, final float offset) {

    }

    @Override
    public void onPanelAnchored(final View view) {

    }

    @Override
    public void onPanelHidden(final View view) {

    }

}
