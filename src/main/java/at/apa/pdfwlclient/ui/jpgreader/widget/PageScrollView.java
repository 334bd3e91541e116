package at.apa.pdfwlclient.ui.jpgreader.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.JPGViewerDataSource;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;

/**
 * The JPG viewer's horizontal page strip: one frame per page, each a screen wide and holding one
 * page view. The selection (which page is shown and which pages come before and after it) and the
 * page index live in the data source; the strip only scrolls to where the viewer tells it.
 * The tablet's strip, {@link at.apa.pdfwlclient.ui.jpgreader.pager.TabletPageScrollView}, lays the same
 * pages out as spreads; the members both viewers call live here.
 */
public class PageScrollView extends HorizontalScrollView {

    protected final Activity activity;
    protected final AppConfig appConfig;

    /** The page views, in strip order. */
    public final LinkedList<ImageZoomView> pageViews = new LinkedList<>();
    /** The same list under the name the tablet viewer uses. */
    public final LinkedList<ImageZoomView> zoomViews = pageViews;

    /** The views of the first two frames, which the viewer sets up first. */
    public ImageZoomView firstImageView;
    public ImageZoomView secondImageView;

    protected JPGViewerDataSource data;
    protected Issue issue;
    /** All pages of the issue, sub-issue after sub-issue. */
    protected List<Page> pages = new ArrayList<>();
    protected LinearLayout linearLayout;

    private boolean focusOnScrollFinished;
    private int targetScrollX = -1;

    public PageScrollView(Activity activity, AppConfig appConfig) {
        super(activity);
        this.activity = activity;
        this.appConfig = appConfig;
    }

    public void setData(JPGViewerDataSource data) {
        this.data = data;
    }

    public JPGViewerDataSource getData() {
        return data;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    /**
     * Collects the issue's pages in reading order and hands their count to the data source.
     */
    public void loadPages() {
        pages = new ArrayList<>();
        if (issue != null && issue.getSubIssueList() != null) {
            for (SubIssue subIssue : issue.getSubIssueList()) {
                if (subIssue.getPageList() != null) {
                    pages.addAll(subIssue.getPageList());
                }
            }
        }
        data.setNumberOfPages(pages.size());
    }

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Builds the strip's content: a row (id scroll_view) of one frame per page, each as wide as
     * the screen, with the page's view in it.
     */
    public LinearLayout getPageContainer() {
        LinearLayout row = createRow();
        int width = getScreenSize().x;
        for (int i = 0; i < pages.size(); i++) {
            ImageZoomView view = new ImageZoomView(activity);
            view.setSelectedPage(pages.get(i));
            view.isFirstPage = i == 0;
            view.isLastPage = i == pages.size() - 1;
            addFrame(row, view, width);
        }
        return row;
    }

    /**
     * The row the last getPageContainer (or the tablet's createPageLayout) built.
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    protected LinearLayout createRow() {
        pageViews.clear();
        firstImageView = null;
        secondImageView = null;
        linearLayout = new LinearLayout(activity);
        linearLayout.setId(R.id.scroll_view);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    /**
     * Adds a frame of the given width with the view, which starts unzoomed and centred.
     */
    protected void addFrame(LinearLayout row, ImageZoomView view, int width) {
        view.initialZoomFactor = 1.0;
        view.pivotX = 0.5;
        view.pivotY = 0.5;
        FrameLayout frame = new FrameLayout(activity);
        view.setFocusable(true);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(frame, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(view);
        if (firstImageView == null) {
            firstImageView = view;
        } else if (secondImageView == null) {
            secondImageView = view;
        }
    }

    protected Point getScreenSize() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public int getPageIndex() {
        return data.getPageIndex();
    }

    public void setPageIndex(int pageIndex) {
        data.setPageIndex(pageIndex);
    }

    public Page[] getPreviousPage() {
        return data.getPreviousPage();
    }

    public Page[] getNextPage() {
        return data.getNextPage();
    }

    /**
     * The selected (left) page, or the right page of a spread without a left page (the cover).
     */
    public Page getSelectedPage() {
        return data.getSelectedPage() != null ? data.getSelectedPage() : data.getSelectedRightPage();
    }

    public Page getSelectedRightPage() {
        return data.getSelectedRightPage();
    }

    /**
     * One page on; returns the new page index. The caller checks that there is a next page.
     */
    public int nextPageIndex() {
        return data.incrementPageIndex();
    }

    /**
     * One page back; returns the new page index.
     */
    public int previousPageIndex() {
        return data.decrementPageIndex();
    }

    /** Same as {@link #nextPageIndex()}. */
    public int moveToNextPage() {
        return nextPageIndex();
    }

    /** Same as {@link #previousPageIndex()}. */
    public int moveToPreviousPage() {
        return previousPageIndex();
    }

    /**
     * Makes page (at index in the whole issue) the one shown alone, with its single neighbours.
     */
    public void selectPage(Page page, int index) {
        if (page == null) {
            return;
        }
        data.setSelectedPage(page, index, true);
        data.setPageIndex(index);
    }

    /**
     * Makes left and right the spread shown. rightSelected says the right page was the one picked,
     * so the spread around it is worked out from it.
     */
    public void selectPages(Page left, Page right, int index, boolean rightSelected) {
        data.setSelectedDoublePage(left, right, index, rightSelected);
    }

    /**
     * Shows the spread of left and right, reached by paging to index.
     */
    public void showPages(Page left, Page right, int index) {
        data.setSelectedDoublePage(left, right, index);
    }

    /**
     * The view of the page at the current page index.
     */
    public ImageZoomView getImageZoomeView() {
        int index = getPageIndex();
        return index >= 0 && index < pageViews.size() ? pageViews.get(index) : null;
    }

    /**
     * With the flag set, the page view the strip stops on gets the focus once the next scroll
     * arrives.
     */
    public void setFocusToPageOnScrollFinished(boolean focus) {
        focusOnScrollFinished = focus;
    }

    public void scrollToOffset(int x, int y) {
        targetScrollX = Math.max(0, x);
        smoothScrollTo(x, y);
        focusIfArrived();
    }

    /** Same as {@link #scrollToOffset(int, int)}. */
    public void scrollToPosition(int x, int y) {
        scrollToOffset(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        focusIfArrived();
    }

    private void focusIfArrived() {
        if (!focusOnScrollFinished || linearLayout == null || getScrollX() != Math.min(targetScrollX, maxScrollX())) {
            return;
        }
        focusOnScrollFinished = false;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ViewGroup frame = (ViewGroup) linearLayout.getChildAt(i);
            if (frame.getRight() > getScrollX() && frame.getChildCount() > 0) {
                frame.getChildAt(0).requestFocus();
                return;
            }
        }
    }

    private int maxScrollX() {
        return Math.max(0, linearLayout.getWidth() - getWidth());
    }
}
