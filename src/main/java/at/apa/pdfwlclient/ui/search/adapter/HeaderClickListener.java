package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import timber.log.Timber;
class HeaderClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    final RecyclerView.ViewHolder holder;

    HeaderClickListener(SearchAdapter searchAdapter, RecyclerView.ViewHolder holder) {
        this.adapter = searchAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The header's flat position at the time of the tap is turned into a group index before
        // the issue lookup; rows move when a group above opens or closes.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int groupPosition = adapter.expandableList.getUnflattenedPosition(adapterPosition).groupPos;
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
