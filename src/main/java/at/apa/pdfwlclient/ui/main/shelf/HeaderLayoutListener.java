/*
 * One-shot layout listener. On the first global layout after registration, it unregisters itself
 * from the recycler view's tree observer and then asks the adapter to set up item decoration.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.ViewTreeObserver;

import timber.log.Timber;
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IssueAdapter.HeaderViewHolder holder;

    HeaderLayoutListener(IssueAdapter.HeaderViewHolder headerViewHolder) {
        this.holder = headerViewHolder;
    }

    @Override
    public void onGlobalLayout() {
        Timber.d("########## onGlobalLayout mRecyclerView called");
        // Removing the listener first stops later layout passes from calling initItemDecoration
        // again.
        holder.adapter.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.holder.adapter.initItemDecoration();
    }
}
