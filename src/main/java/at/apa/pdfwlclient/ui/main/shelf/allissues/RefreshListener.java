/*
 * Handles pull-to-refresh. When offline, it switches the host, which must be a MainActivity, to
 * the my-issues shelf; when online, it shows the spinner and reloads the issue list with refresh
 * set.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.ui.main.MainActivity;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final AllIssuesFragment fragment;
    RefreshListener(AllIssuesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(!fragment.isCurrentlyConnected()){
            ((MainActivity)fragment.getActivity()).changeToFragment("SHELF_MYISSUES");
        }
        else{
            fragment.swipeContainer.setRefreshing(true);
            fragment.loadIssues(true);
        }
    }
}
