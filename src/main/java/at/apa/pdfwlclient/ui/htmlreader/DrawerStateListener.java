/*
 * Reacts to the table-of-contents drawer. Closing it collapses every section group, and opening it
 * logs an analytics event with the issue id. Starting to drag it while it is closed expands the
 * section that holds the current article and selects that article. It reads the activity's drawer
 * views, adapter, section list and news items directly.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.util.AnalyticsParams;
import timber.log.Timber;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final HtmlReaderActivity activity;

    DrawerStateListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    public void onDrawerClosed(View drawerView) {
        Timber.d("onDrawerClosed");
        // Folds each group so that the list starts collapsed the next time the drawer is pulled
        // open.
        for (int i = 0, j = this.activity.drawerAdapter.getGroupCount(); i < j; i++)
            this.activity.drawerList.collapseGroup(i);
    }

    public void onDrawerOpened(View drawerView) {
        Timber.d("onDrawerOpened");
        this.activity.eventTracker.logEventWithParams(TrackingEvent.ArticleViewerOpenTableOfContents,
                AnalyticsParams.of(
                        new Object[] {
                                TrackingKey.issueId, this.activity.issueId
                        }));
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerStateChanged(int newState) {
        Timber.d("onDrawerStateChanged %s", Integer.valueOf(newState));
        // State 1 is DrawerLayout.STATE_DRAGGING, and the isDrawerOpen check limits this block to
        // a closed drawer that starts being pulled. The list is therefore positioned before it
        // becomes visible.
        if ((!this.activity.mDrawerLayout.isDrawerOpen(this.activity.drawerList)) && (newState == 1)) {
            Timber.d("onDrawerStateChanged");

            int selectedArticlePosition = this.activity.getPositionOfNewsItemInList();
            NewsItem selectedArticle = this.activity.newsItems.get(selectedArticlePosition);
            // The adapter is refreshed before expanding. The group index is the position of the
            // article's section in the activity's section list.
            this.activity.drawerAdapter.notifyDataSetChanged();
            this.activity.drawerList.expandGroup(this.activity.sections.indexOf(selectedArticle
                    .getSection()));
            int i = selectedArticle.getPositionInSection();
            // A position of 0 selects the section header itself. Any other value selects that
            // child of the section's group, so position 2 selects child 2.
            if (i == 0)
                this.activity.drawerList.setSelectedGroup(this.activity.sections
                        .indexOf(selectedArticle.getSection()));
            else
                this.activity.drawerList.setSelectedChild(
                        this.activity.sections.indexOf(selectedArticle.getSection()), i, true);
        }
    }
}
