package at.apa.pdfwlclient.views.customeviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import at.apa.pdfwlclient.ui.slideshow.CustomViewPager;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;

/**
 * One image of a slideshow, fitted into the view and zoomable: pinch or double tap to zoom, drag
 * to move the zoomed image. While it is zoomed the slideshow does not page, so a drag moves the
 * image instead; a single tap shows or hides the slideshow's controls.
 */
public class SlideshowImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix imageMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /** The zoom above the fitted image: 1 is the whole image in view. */
    private float zoom = 1f;
    private SlideshowActivity slideShowActivity;

    public SlideshowImageView(Context context) {
        this(context, null);
    }

    public SlideshowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new Pinches());
    }

    public void setSlideShowActivity(SlideshowActivity slideShowActivity) {
        this.slideShowActivity = slideShowActivity;
    }

    /**
     * The image is set: it is shown whole, unzoomed.
     */
    public void onImageLoaded() {
        resetZoom();
    }

    /**
     * Shows the whole image again and lets the slideshow page.
     */
    public void resetZoom() {
        zoom = 1f;
        fitImage();
        setPagingEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * The image centred in the view at the largest size that shows all of it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF view = new RectF(0, 0, getWidth(), getHeight());
            imageMatrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (newZoom == 1f) {
            resetZoom();
            return;
        }
        imageMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        keepInView();
        setPagingEnabled(false);
    }

    /**
     * Moves the image back so it covers the view where it is larger than the view, and centres it
     * where it is smaller.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        imageMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()), correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(imageMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void setPagingEnabled(boolean enabled) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof CustomViewPager) {
                ((CustomViewPager) parent).setPagingEnabled(enabled);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (slideShowActivity != null) {
                slideShowActivity.reset();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (zoom > 1f) {
                resetZoom();
            } else {
                zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoom <= 1f) {
                return false;
            }
            imageMatrix.postTranslate(-distanceX, -distanceY);
            keepInView();
            return true;
        }
    }

    private final class Pinches extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
