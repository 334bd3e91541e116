/*
 * Handles a tap on a header's download icon by looking up the issue at the holder's current
 * position and, only while a download is running, telling the listener to pause or resume it.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.ShelfIssue;

class HeaderClickListener implements View.OnClickListener {
    final RecyclerView.ViewHolder holder;
    final BookmarkAdapter adapter;

    HeaderClickListener(BookmarkAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The header's position at the time of the tap: rows move when a group above opens or closes.
        int adapterPosition = holder.getAdapterPosition();
        // A holder that is no longer bound or is being removed has no position, and the tap is
        // ignored.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int groupPosition = adapter.getGroupPosition(adapterPosition);

        ShelfIssue shelfIssue = adapter.getShelfIssue(groupPosition);
        // Acts only for progress from 0 up to but not including 100; finished issues and issues
        // with no download (-1) do nothing.
        if (shelfIssue != null && shelfIssue.getDownloadProgress() >= 0 && shelfIssue.getDownloadProgress() < 100) {
            adapter.listener.onDownloadToggle(shelfIssue.isDownloadPaused(), shelfIssue.getIssueId());
        }
    }
}
