/*
 * Callbacks from the bookmark list for taps on items, long presses and the header's download
 * button.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

public interface BookmarkListener {
    void onBookmarkClick(String issueId, String newsItemId, int position);
    /**
     * isPaused is the download's paused state at the time of the tap.
     */
    void onDownloadToggle(boolean isPaused, String issueId);

    void onBookmarkLongClick(String issueId, String newsItemId, int position);
}
