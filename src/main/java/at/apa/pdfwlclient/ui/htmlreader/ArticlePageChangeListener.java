/*
 * Keeps the reader activity in step when the user swipes to another article page. It stores the
 * new index and refreshes the page state. It then either moves the overview pager or picks the
 * nearest overview page, depending on the article's level. Finally it saves that article as last
 * read for its issue and rechecks its bookmark. Scroll callbacks do nothing.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.model.issue.NewsItem;
import timber.log.Timber;

class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
    final HtmlReaderActivity activity;

    ArticlePageChangeListener(HtmlReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The index goes into the activity before handlePageChange, so that call and every lookup
        // below read the new position.
        activity.articlePosition = position;
        Timber.d("viewPagerArticles currentArticleViewerPosition=" + activity.articlePosition);
        activity.handlePageChange();
        if ((activity.articleItems.get(activity.articlePosition)).getLevel() == 0) {
            // top-level article: move the overview pager to it as well
            activity.changeViewPagerToItem(0,
                    activity.articleItems.get(activity.articlePosition));
        } else {
            activity.setNearestOverviewPage();
        }

        NewsItem selectedNewsItem = activity.articleItems.get(activity.articlePosition)
                .getNewsItem();

        activity.appSettings.saveLastReadPosition("HTML", selectedNewsItem.getOwningIssueId(),
                selectedNewsItem.getId());
        activity.newsItemId = selectedNewsItem.getId();
        activity.presenter.checkBookmark(selectedNewsItem.getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
