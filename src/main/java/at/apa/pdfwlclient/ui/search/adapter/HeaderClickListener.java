package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import timber.log.Timber;
class HeaderClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final int position;

    HeaderClickListener(SearchAdapter searchAdapter, int flatPosition) {
        this.adapter = searchAdapter;
        this.position = flatPosition;
    }

    @Override
    public void onClick(View v) {
        // The flat position is turned into a group index before the issue lookup.
        int groupPosition = adapter.b.a(position).a;
        ShelfIssue item = adapter.getIssueAt(groupPosition);
        if(item != null) {
            Timber.d("Shelfissue = %s", item);
            // only while a download is in progress
            if(item.getDownloadProgress() >= 0.0f && item.getDownloadProgress() < 100.0f) {
                // The range includes 0 and excludes 100, so idle (-1) and finished issues ignore
                // taps. The paused flag is passed as it was before the tap.
                adapter.listener.onDownloadClicked(item.isDownloadPaused(), item.getIssueId());
            }
        }
    }
}
