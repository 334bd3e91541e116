/*
 * One-shot global layout listener for shelf issue cells. It unregisters itself from the recycler
 * view's tree observer, then asks the adapter to set up item decoration.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.ViewTreeObserver;

class ShelfIssueLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShelfIssueViewHolder holder;

    ShelfIssueLayoutListener(ShelfIssueViewHolder shelfIssueViewHolder) {
        this.holder = shelfIssueViewHolder;
    }

    @Override
    public void onGlobalLayout() {
        holder.adapter.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.holder.adapter.initItemDecoration();
    }
}
