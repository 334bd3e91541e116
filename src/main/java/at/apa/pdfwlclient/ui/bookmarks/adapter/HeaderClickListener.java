package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.view.View;

import at.apa.pdfwlclient.data.model.ShelfIssue;

/**
 * Click on a header's download icon. It reaches the listener only while progress is in [0, 100).
 * The other states, such as -1 and 100, do nothing.
 */
class HeaderClickListener implements View.OnClickListener {
    final int position;
    final BookmarkAdapter adapter;

    HeaderClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int groupPosition = adapter.getGroupPosition(position);

        ShelfIssue shelfIssue = adapter.getShelfIssue(groupPosition);
        if (shelfIssue != null && shelfIssue.getDownloadProgress() >= 0 && shelfIssue.getDownloadProgress() < 100) {
            // Passes the paused state as it is before the toggle.
            adapter.listener.onDownloadToggle(shelfIssue.isDownloadPaused(), shelfIssue.getIssueId());
        }
    }
}
