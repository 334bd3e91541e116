/*
 * Updates the reader when the user swipes to another overview page. It stores the index in the
 * activity, saves that overview's article as last read for its issue, refreshes the page state and
 * rechecks the bookmark. Unlike the article listener, it saves the position before calling
 * handlePageChange.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.model.issue.NewsItem;
import timber.log.Timber;

class OverviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final HtmlReaderActivity activity;

    OverviewPageChangeListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // A negative position is only logged, and processing continues with it.
        if (position < 0) {
            Timber.e("The position of the viewPagerOverviews is " + position);
        }

        activity.overviewPosition = position;

        NewsItem selectedNewsItem = activity.overviewItems.get(activity.overviewPosition)
                .getNewsItem();
        activity.appSettings.saveLastReadPosition("HTML", selectedNewsItem.getOwningIssueId(),
                selectedNewsItem.getId());

        Timber.d("viewPagerOverview currentOverViewViewerPosition=" + activity.overviewPosition);
        activity.handlePageChange();
        activity.presenter.checkBookmark(selectedNewsItem.getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
