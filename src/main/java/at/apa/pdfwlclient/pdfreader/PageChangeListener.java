/*
 * Pager listener that keeps the activity's state in step with the visible pager item. The scroll
 * callbacks maintain the shared locked flag, which is true only while the pager rests between two
 * items. On selection it resets zoom, repositions single-page portrait layouts and updates the
 * activity's index and page number. It then drives bookmark, navigation, gallery, preloading,
 * chapter, timing, popover, interstitial and last-read-position updates. onPageScrolled and
 * onPageSelected do nothing while the activity's orientationChanged flag is set.
 */
package at.apa.pdfwlclient.pdfreader;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.model.issue.Page;

import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

import timber.log.Timber;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final PDFReaderActivity activity;

    PageChangeListener(final PDFReaderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Reaching idle always unlocks, even while orientationChanged is set.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.locked = false;
        }
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (activity.orientationChanged) {
            Timber.d("#onPageScrolled after orientationChanged - do nothing for position "+position);
            return;
        }
        // An offset of 0 or 1 means the pager rests exactly on an item; anything between, such as
        // 0.4, means mid-swipe and locks.
        if (0 == positionOffset || 1 == positionOffset) {
            activity.locked = false;
        } else {
            activity.locked = true;
        }
    }

    @Override
    public void onPageSelected(final int position) {
        if (activity.orientationChanged) {
            Timber.d("#onPageSelected after orientationChanged - do nothing for position " + position);
            return;
        }

        activity.locked = false;

        APAReaderController appReaderController = activity.getController();
        if (appReaderController != null && appReaderController.getPDFLayout() != null) {

            // If the zoom differs from the minimum, vZoomSet is called and the document manager is
            // marked unzoomed before the page is used.
            if (appReaderController.getPDFLayout().vGetScale() != appReaderController.getPDFLayout().vGetMinScale()) {
                appReaderController.getPDFLayout().vZoomSet(0, 0, null, 0f);
                activity.documentManager.setZoomed(false);
            }

            if (activity.documentManager.isSinglePageMode() && activity.screenInfo.isPortrait()) {

                VPage vPageOnSpot0 = appReaderController.getPDFLayout().vGetPage(0);

                if (vPageOnSpot0 != null) {
                    PDFLayout.PDFPos pdfPos = appReaderController.getPDFLayout().vGetPos(0, 0);

                    if (pdfPos != null) {
                        // In single-page portrait mode the y position is set to the height of
                        // layout page 0 and written back through vSetPos; a null page or position
                        // only logs an error.
                        pdfPos.y = vPageOnSpot0.GetHeight();
                        appReaderController.getPDFLayout().vSetPos(0, 0, pdfPos);
                    } else {
                        Timber.e("could not set currentReaderController.m_layout.vSetPos() because the currentReaderController.m_layout.vGetPos(0, 0) returns null");
                    }
                } else {
                    Timber.e("could not set currentReaderController.m_layout.vSetPos() because the currentReaderController.m_layout.vGetPage(0) returns null");
                }
            }
        }

        activity.viewPagerIndex = position;
        // The adapter prefers the current controller's holder over the activity's stored number,
        // so a right-hand page of a spread yields its second number.
        activity.currentPageNumber = activity.pagerAdapter.getCurrentPageNumber();

        activity.unsetBookmarkFlag(false);

        if (!activity.gallery.isExpanded()) {
            activity.refreshNavigationButtons();
        }

        activity.pagerAdapter.refreshGallerySelection();
        // Zero-based index used by every later step, so page 7 becomes index 6.
        int pageIndex = activity.currentPageNumber - 1;
        Timber.d("#onPageSelected viewpager-position: " + position + ", index: " + pageIndex
                + ", lastSelectedIndex: " + activity.lastFocusedIndex);

        // Preloading is skipped for pager item 0.
        if (position != 0) {
            activity.preloadPages(pageIndex);
        }

        activity.selectCurrentChapter(pageIndex);

        activity.sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true);

        activity.showPopoverAd(pageIndex);

        // Interstitials are requested only when an ad framework is configured, that is, when the
        // value is neither null nor empty.
        if (!TextUtils.isEmpty(activity.settings.getAdFramework())) {
            activity.triggerInterstitialAd(pageIndex);
        }

        // Updated only after the calls above, so any of them that reads lastFocusedIndex still
        // sees the previously focused index.
        activity.lastFocusedIndex = pageIndex;

        // The last read position is saved under "PDF" with the page's issue and page ids, and only
        // when the page list is non-empty and the index is below its size.
        if (activity.pages.size() > 0 && pageIndex < activity.pages.size()) {
            Page page = activity.getPage(pageIndex);
            Timber.d("page: " + page.getNumber() + "/" + page.getId());
            activity.localStore.saveLastReadPosition(
                    "PDF",
                    page.getOwningIssueId(),
                    page.getId()
            );
        }
    }

}
