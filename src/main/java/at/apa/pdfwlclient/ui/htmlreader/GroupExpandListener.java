package at.apa.pdfwlclient.ui.htmlreader;

import android.widget.ExpandableListView;

import timber.log.Timber;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final HtmlReaderActivity activity;

    GroupExpandListener(HtmlReaderActivity htmlReaderActivity) {
        this.activity = htmlReaderActivity;
    }

    /**
     * Expanding a group triggers nothing here beyond the single Timber.d call.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        Timber.d("onGroupExpand");
    }
}
