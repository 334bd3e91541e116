/*
 * Updates the page counter and title whenever the pager selects a page, and resets zoom on the two
 * neighbouring image views so that a swipe back finds them unzoomed. In endless mode the pager
 * position is reduced modulo the image count and the neighbours wrap around the ends.
 */
package at.apa.pdfwlclient.ui.slideshow;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final SlideshowActivity activity;

    PageChangeListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        int prevInd = pos - 1;
        int nextInd = pos + 1;
        int pageNumber = pos;

        if (activity.preferences.isAddonSlideshowEndless(activity.images.size())) {
            // Example with 4 images: pos 9 gives page 1 with neighbours 0 and 2, and pos 12 gives
            // page 0 with neighbours 3 and 1.
            pageNumber = pos % activity.images.size();
            prevInd = pageNumber - 1;
            nextInd = pageNumber + 1;
            if (prevInd < 0) {
                prevInd = activity.images.size() - 1;
            }
            if (nextInd >= activity.images.size()) {
                nextInd = 0;
            }
        }

        Timber.d("OnPageSelected: pos=" + pos +
                " , position=" + pageNumber +
                " , previousIndex=" + prevInd +
                " , nextIndex=" + nextInd);

        // Shown 1-based, e.g. "3/4" for index 2 of 4 images.
        activity.pageNumber.setText((pageNumber + 1) + "/" + activity.images.size());
        activity.pageText.setText(activity.images.get(pageNumber).getTitle());

        // viewsByPosition is keyed by image index and holds only pages the adapter has created, so
        // the null checks skip missing neighbours; in non-endless mode this includes -1 and
        // images.size().
        if (activity.viewsByPosition.get(prevInd) != null) {
            activity.viewsByPosition.get(prevInd).resetZoom();
        }
        if (activity.viewsByPosition.get(nextInd) != null) {
            activity.viewsByPosition.get(nextInd).resetZoom();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
