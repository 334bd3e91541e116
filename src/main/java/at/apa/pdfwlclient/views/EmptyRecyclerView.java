/*
 * Keeps the list and its empty view mutually exclusive: the list shows while its adapter has
 * items, and the empty view shows otherwise. setAdapter moves one observer from the old adapter to
 * the new one, so inserts, removals and full changes re-run updateEmptyView. Nothing is toggled
 * until setEmptyView supplies a view.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows a separate empty view while its adapter holds no items and hides it
 * as soon as items arrive.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * One shared instance lets setAdapter unregister exactly what it registered. Moves and
     * in-place range changes are not handled because they leave the item count unchanged.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Without this, the old adapter would keep toggling the visibility of this view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        // A replaced empty view is hidden so it does not stay on screen beside the new one.
        if (this.emptyView != null && this.emptyView != emptyView) {
            this.emptyView.setVisibility(GONE);
        }
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows the empty view (and hides the list) while the adapter is missing or empty.
     */
    public void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // For example, 0 items gives empty view VISIBLE and list GONE; inserting 3 items flips
        // both.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
