/*
 * Loads the previous page of issues when scrolling stops with the last item fully visible. It
 * shows progress and passes the dates returned by the adapter to the fragment.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener{
    final AllIssuesFragment fragment;
    ScrollListener(AllIssuesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView's idle state, so this runs once scrolling has come to rest.
        if(newState == 0){
            GridLayoutManager glm = (GridLayoutManager) recyclerView.getLayoutManager();
            int index = glm.findLastCompletelyVisibleItemPosition();

            // load the next page once the last item is fully visible
            if(fragment.mRecyclerView.getAdapter() != null && fragment.mRecyclerView.getAdapter().getItemCount() > 0 &&
                    index >= fragment.mRecyclerView.getAdapter().getItemCount() - 1){
                fragment.showProgress();
                fragment.setAvailableDates(fragment.adapter.loadPreviousPage());
            }
        }
    }
}
