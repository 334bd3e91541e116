/*
 * Handles a tap on an ExpandableListView group header by scrolling toward that group and toggling
 * it between expanded and collapsed.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;
import android.widget.ExpandableListView;

import timber.log.Timber;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HtmlReaderActivity activity;

    GroupClickListener(HtmlReaderActivity htmlReaderActivity) {
        activity = htmlReaderActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Timber.d("onGroupClicked");
        // The group index is passed as a flat list position, and the two match only while no
        // earlier group is expanded.
        parent.smoothScrollToPosition(groupPosition);
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true; // click handled here, the default expand handling is skipped
    }
}
