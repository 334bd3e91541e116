package at.apa.pdfwlclient.ui.jpgreader.pager;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.ui.jpgreader.widget.PageScrollView;
import at.apa.pdfwlclient.views.image.zoom.DoublePageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;

/**
 * The tablet's page strip: the pages as the spreads of the printed paper. The first page stands
 * alone, then pages 2 and 3 (indexes 1 and 2) share a frame and so on; a last page without a
 * partner stands alone again. In landscape (double-page mode) each frame is a screen wide and shows
 * its spread; in portrait every page is a screen wide, so a spread's frame is two screens wide.
 */
public class TabletPageScrollView extends PageScrollView {

    /** The views of the first two frames. */
    public ImageZoomView firstThumbnailView;
    public ImageZoomView secondThumbnailView;

    public TabletPageScrollView(Activity activity, AppConfig zoomHelper) {
        super(activity, zoomHelper);
    }

    /**
     * Builds the row (id scroll_view) of spread frames, each holding a DoublePageZoomView.
     */
    public LinearLayout createPageLayout() {
        LinearLayout row = createRow();
        int width = getScreenSize().x;
        boolean doublePageMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int count = pages.size();
        for (int frame = 0; frame <= count / 2; frame++) {
            Page left = frame == 0 ? null : pages.get(2 * frame - 1);
            Page right = 2 * frame < count ? pages.get(2 * frame) : null;
            if (left == null && right == null) {
                continue;
            }
            DoublePageZoomView view = new DoublePageZoomView(activity);
            view.setPages(left, right);
            // A page standing alone: the cover, or a last page without a partner.
            view.doublePage = left == null;
            view.secondPage = right == null;
            boolean spread = left != null && right != null;
            addFrame(row, view, doublePageMode || !spread ? width : 2 * width);
        }
        firstThumbnailView = firstImageView;
        secondThumbnailView = secondImageView;
        return row;
    }
}
