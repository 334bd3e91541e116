/*
 * A WebView that takes part in nested scrolling as a child, passing its vertical drags to an
 * enclosing nested-scrolling parent. onTouchEvent works on a copy of each event: a down starts a
 * vertical nested scroll, each move offers the drag to the parent before and after the WebView
 * scrolls, and up or cancel ends it. nestedOffsetY and lastMotionY carry state from one event of a
 * gesture to the next, so events must arrive in order. Every NestedScrollingChild method hands off
 * to one NestedScrollingChildHelper.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Filled by the dispatch calls with how far the parent moved this view in its window; index 1
     * is the y shift.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with what the parent consumed; index 1 is the y part.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Sum of window shifts within the current gesture, applied to each event copy; reset to 0 on
     * each down.
     */
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous event, corrected for window shifts, from which each move's delta is
     * measured.
     */
    private int lastMotionY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before the next call, because the overridden setNestedScrollingEnabled
        // dereferences childHelper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        // The edits below are made on a copy, so the caller's event keeps its original
        // coordinates.
        MotionEvent trackedEvent = MotionEvent.obtain(ev);

        int action = MotionEventCompat.getActionMasked(trackedEvent);

        if (action == MotionEvent.ACTION_DOWN)
            nestedOffsetY = 0;

        // Read before the offset on the next line, so eventX holds the y as delivered, not the
        // shifted one.
        int eventX = (int) trackedEvent.getY();
        // Shifts the copy by the accumulated offset to make up for the parent having moved this
        // view during the gesture.
        trackedEvent.offsetLocation(0, nestedOffsetY);

        // Actions outside down, move, up and cancel, such as secondary pointer events, never reach
        // the WebView and return false.
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // A finger moving up gives a positive delta: lastMotionY 500 and eventX 480 give
                // deltaY 20.
                int deltaY = lastMotionY - eventX;
                // The parent gets first claim on the drag; if it consumes 12 of the 20, deltaY
                // drops to 8 for the WebView.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    // Correcting lastMotionY by the window shift makes the next delta measure
                    // finger travel against the moved view, not the screen.
                    lastMotionY = eventX - scrollOffset[1];
                    trackedEvent.offsetLocation(0,-scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                } else {
                    // With no parent taking part, the next delta is simply measured from this raw
                    // position.
                    lastMotionY = eventX;
                }
                // The WebView scrolls its own content with the adjusted copy, after the parent's
                // share was taken.
                result = super.onTouchEvent(trackedEvent);
                // What is left in deltaY is reported as unconsumed so the parent may scroll with
                // it, and any further window shift is folded into the offsets.
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    trackedEvent.offsetLocation(0,scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastMotionY -= scrollOffset[1];
                }
                break;
            }

            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(trackedEvent);
                // Set only after super handles the down, and only this starting y is used for the
                // first move's delta.
                lastMotionY = eventX;
                // Offers this gesture to a vertical nested-scrolling parent; if none accepts, the
                // later dispatch calls return false.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                result = super.onTouchEvent(trackedEvent);
                // Both up and cancel end the nested scroll, so the parent is never left waiting.
                stopNestedScroll();
                break;

        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
