/*
 * Receives hit taps, load-more taps and download pause or resume taps.
 */
package at.apa.pdfwlclient.ui.search.adapter;

public interface SearchCallback {

    void onArticleClicked(String issueId, String articleId, int position);

    void onLoadMoreClicked();

    void onDownloadClicked(boolean paused, String issueId);
}
