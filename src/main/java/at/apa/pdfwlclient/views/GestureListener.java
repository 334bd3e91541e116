package at.apa.pdfwlclient.views;

import android.graphics.PointF;
import android.view.View;

/**
 * What a page viewer does with the gestures {@link at.apa.pdfwlclient.views.image.zoom.ZoomGestureListener}
 * recognises on its page strip. The two viewers name some of the same steps differently; each
 * pair below forwards one name to the other, so a viewer implements whichever it uses.
 */
public interface GestureListener {

    /**
     * A page change asked for by a fling: 3 moves forward, 4 moves back.
     */
    void onSwipe(int direction);

    /**
     * The zoom changed through a gesture.
     */
    default void onZoomChanged() {
        onZoomStateChanged();
    }

    default void onZoomStateChanged() {
    }

    /**
     * A single tap at the given view coordinates.
     */
    default void onTap(float x, float y) {
    }

    /**
     * A double tap at the given view coordinates.
     */
    default void onScrollEnd(float x, float y) {
        onZoomPan(x, y);
    }

    default void onZoomPan(float x, float y) {
    }

    /**
     * A pinch step: the zoom factor is 20^scale, centred on center (view coordinates of view).
     */
    default void onZoomGesture(float scale, PointF center, View view) {
    }

    /**
     * The finger left a freely scrolled page strip.
     */
    default void snapToNearestPage() {
    }

    /**
     * Whether a fling on an unzoomed page turns the page; otherwise the strip scrolls freely and
     * snaps to a page when the finger leaves it.
     */
    default boolean supportsSwipe() {
        return false;
    }
}
