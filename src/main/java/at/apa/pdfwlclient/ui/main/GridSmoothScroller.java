/*
 * Smooth scroller for the shelf grid that takes its scroll direction from
 * SmoothScrollGridLayoutManager and slows the scroll down.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class GridSmoothScroller extends LinearSmoothScroller {

    final SmoothScrollGridLayoutManager manager;

    GridSmoothScroller(SmoothScrollGridLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction vector comes from the layout manager that owns this scroller.
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    /**
     * The return value is milliseconds per pixel. At densityDpi 480 it is 100 / 480 ≈ 0.21 ms, so
     * a 1000 px scroll takes about 208 ms.
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Scrolls slower than the default smooth scroll speed.
        return 100.0F / displayMetrics.densityDpi;
    }
}
