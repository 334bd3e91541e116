/*
 * Collapses the previously expanded drawer group whenever a different one opens, so earlier open
 * sections fold away.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.widget.ExpandableListView;

class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener {
    final HtmlReaderActivity activity;
    /**
     * Index of the group expanded last; it is -1 before any expansion has happened.
     */
    int lastExpandedGroup;

    GroupExpandListener2(HtmlReaderActivity activity) {
        this.activity = activity;
        this.lastExpandedGroup = -1;
    }

    public void onGroupExpand(int groupPosition) {
        if (groupPosition != this.lastExpandedGroup)
            this.activity.drawerList.collapseGroup(this.lastExpandedGroup);
        this.lastExpandedGroup = groupPosition;
    }
}
