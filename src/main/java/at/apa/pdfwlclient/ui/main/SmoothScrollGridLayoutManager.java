/*
 * Grid layout manager whose smooth scroll to a position also uses a GridSmoothScroller. The
 * override first runs the grid's own smooth scroll and then starts a second scroller, built from
 * this manager and the RecyclerView's context, aimed at the same position. Starting it stops the
 * first one.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;
public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Only the four-argument constructor exists, which is the form used when a layout manager is
     * created from XML attributes.
     */
    public SmoothScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);

        Timber.d("smoothScrollToPosition() position: " + position);

        LinearSmoothScroller smoothScroller = new GridSmoothScroller(this, recyclerView.getContext());

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
