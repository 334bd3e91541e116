package at.apa.pdfwlclient.pdfreader.slidinguppanel;

import android.view.View;

/**
 * Told by the page gallery's sliding panel when it slides, opens, closes, anchors or hides.
 */
public interface SlidingPanelCallback {

    void onPanelSlide(View panel, float slideOffset);

    void onPanelClosed(View panel);

    void onPanelExpanded(View panel);

    void onPanelAnchored(View panel);

    void onPanelHidden(View panel);
}
