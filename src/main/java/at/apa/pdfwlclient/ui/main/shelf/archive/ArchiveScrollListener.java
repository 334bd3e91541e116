/*
 * Loads the next archive page when scrolling stops with the last item fully visible.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ArchiveScrollListener extends RecyclerView.OnScrollListener {

    final ArchiveFragment archiveFragment;

    ArchiveScrollListener(ArchiveFragment archiveFragment) {
        this.archiveFragment = archiveFragment;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state is checked, so a page load starts when a scroll settles rather than
        // on every scroll step.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // Example: with 20 items the last index is 19, so a fully visible position of 19
            // triggers the load and 18 does not. An empty or missing adapter never triggers it.
            if (archiveFragment.mRecyclerView.getAdapter() != null &&
                    archiveFragment.mRecyclerView.getAdapter().getItemCount() > 0 &&
                    lastVisibleItem >= archiveFragment.mRecyclerView.getAdapter().getItemCount() - 1) {
                archiveFragment.showProgress();
                archiveFragment.setAvailableDates(archiveFragment.issueAdapter.loadNextPage());
            }
        }
    }
}
