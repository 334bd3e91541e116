package at.apa.pdfwlclient.views.image.zoom;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.views.GestureListener;

/**
 * Touch listener of a viewer's page strip. Pinches, double taps and flings go to the viewer as
 * {@link GestureListener} calls; a drag pans the zoomed page through the zoom controller and is
 * kept from the strip while the page moves. Every other touch is left to the strip, which
 * scrolls, and the viewer hears when the finger leaves it.
 */
public class ZoomGestureListener implements View.OnTouchListener {

    /** Slower flings than this (pixels per second) do not turn the page. */
    private static final float MIN_FLING_VELOCITY = 500f;

    private final GestureListener listener;
    private final DeviceHelper deviceHelper;
    private ZoomController zoomController;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private View touchedView;
    /** Set while the current touch is handled here, so the strip gets no scroll of it. */
    private boolean consumed;
    private boolean flung;

    public ZoomGestureListener(GestureListener listener, ZoomController zoomController, DeviceHelper deviceHelper) {
        this.listener = listener;
        this.zoomController = zoomController;
        this.deviceHelper = deviceHelper;
    }

    /**
     * The controller of the page the gestures now act on.
     */
    public void setZoomController(ZoomController zoomController) {
        this.zoomController = zoomController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), new Gestures());
            scaleDetector = new ScaleGestureDetector(v.getContext(), new Pinches());
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            consumed = false;
            flung = false;
        }

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        boolean handled = consumed || scaleDetector.isInProgress() || event.getPointerCount() > 1;

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!handled && !flung) {
                listener.snapToNearestPage();
            }
            consumed = false;
        }
        return handled || flung;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            consumed = true;
            listener.onScrollEnd(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoomController == null || touchedView.getWidth() == 0 || touchedView.getHeight() == 0) {
                return false;
            }
            // The page follows the finger; it moves only while it has room, so a page at its edge
            // (or not zoomed) leaves the drag to the strip.
            boolean moved = zoomController.pan(distanceX / touchedView.getWidth(),
                    distanceY / touchedView.getHeight(), deviceHelper.isLandscape());
            if (moved) {
                consumed = true;
            }
            return moved;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) < MIN_FLING_VELOCITY || Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            }
            // A fling on a page being panned turns it in either viewer; on a page at rest only
            // where the viewer pages by swiping.
            if (!consumed && !listener.supportsSwipe()) {
                return false;
            }
            flung = true;
            listener.onSwipe(velocityX < 0 ? 3 : 4);
            return true;
        }
    }

    private final class Pinches extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            consumed = true;
            float scale = (float) (Math.log(detector.getScaleFactor()) / Math.log(20));
            listener.onZoomGesture(scale, new PointF(detector.getFocusX(), detector.getFocusY()), touchedView);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            listener.onZoomChanged();
        }
    }
}
