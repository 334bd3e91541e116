/*
 * Shows an issue's page images on a tablet as a horizontal strip of zoomable frames, and keeps the
 * scroll position, the selected page view and the thumbnail gallery in step. loadIssue builds a
 * TabletPageScrollView with its page layout and assigns pageViews and pageScrollView; setupViews
 * dereferences both, so it relies on a successful loadIssue. Navigation from swipes, buttons,
 * snapping and gallery taps runs through scrollToPage or onPageSelected. Both turn a page index
 * into a frame index (an even index i maps to child i/2, an odd one to i/2+1), scroll there, swap
 * currentView and reload images through updatePageNavButtonState's siblings. Zoom callbacks switch
 * between applyZoomLayout and resetZoomLayout, which share lastPageWidth, pageOffset and
 * savedScrollX. computeDialogPosition turns a touch into bitmap coordinates on the page under it.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.data.model.DialogPositionObject;
import at.apa.pdfwlclient.data.model.JPGViewerDataSource;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.jpgreader.page.PageMode;
import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;
import at.apa.pdfwlclient.ui.jpgreader.pager.TabletPageScrollView;
import at.apa.pdfwlclient.views.GestureListener;
import at.apa.pdfwlclient.views.image.zoom.DoublePageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ZoomController;
import at.apa.pdfwlclient.views.image.zoom.ZoomGestureListener;
import timber.log.Timber;

/**
 * Tablet reader activity that also receives the callbacks declared by GestureListener (swipe,
 * scroll end, zoom gesture, zoom change) and answers them with page navigation or zoom changes.
 */
public class TabletJPGViewerActivity extends BaseJPGViewerActivity implements GestureListener {

    /**
     * Width of currentView recorded by the fit layout methods just before they widen its parent
     * frame; the reset methods size the parent from it plus 0, 15 or 30. It starts at 0, so a
     * reset before any fit gives a parent only 0 to 30 pixels wide.
     */
    int lastPageWidth = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RGB_565 uses 16 bits per pixel with no alpha channel, half the memory of a 32-bit window
        // surface.
        getWindow().setFormat(PixelFormat.RGB_565);
    }

    @Override
    public boolean isTabletLayout() {
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The listener is built with whatever zoomController holds at this moment; the loop below
        // replaces it through setZoomController, so the controller it ends up driving is the one
        // made for frame 0.
        gestureListener = new ZoomGestureListener(this, zoomController, readerLayout);

        // Set up a zoom controller for the first two page frames; the first frame's controller drives the gestures
        for (int p = 1; p >= 0; p--) {
            // Requires at least two children in pageViews, since getChildAt returns null past the
            // last child and pageFrame is dereferenced. Counting down from 1 means frame 0 is
            // handled last, so currentView and zoomController are left pointing at frame 0's
            // objects.
            FrameLayout pageFrame = (FrameLayout) pageViews.getChildAt(p);
            // A frame whose first child is not an ImageZoomView is skipped and gets no controller.
            if (pageFrame.getChildAt(0) instanceof ImageZoomView) {
                currentView = (ImageZoomView) pageFrame.getChildAt(0);
                // Each frame gets its own controller, told whether the reader is in double-page
                // mode.
                zoomController = new ZoomController(readerLayout.isDoublePageMode());
                // Links the view to the controller's zoom state and gives the controller the
                // view's aspect quotient, so both work from the same zoom values.
                currentView.setZoomState(zoomController.getZoomState());
                zoomController.setViewport(currentView.getAspectQuotient());
                Timber.d("####  First Page initialZoomFactor " + currentView.initialZoomFactor);

                // Each view starts at its own initial zoom factor around its own pivot.
                resetZoom(
                        zoomController,
                        currentView.initialZoomFactor,
                        currentView.pivotX,
                        currentView.pivotY
                );
                // Only frame 0's controller feeds the gesture listener; frame 1 keeps a controller
                // that no listener drives from here.
                if (p == 0) {
                    gestureListener.setZoomController(zoomController);
                }
            }
        }

        // From here on currentView is the first entry of the scroll view's zoomViews, not the view
        // the loop last handled.
        currentView = pageScrollView.zoomViews.getFirst();
        container.getHeight();

        // Touches on the strip go through the zoom gesture listener, which already holds frame 0's
        // controller.
        pageScrollView.setOnTouchListener(gestureListener);

        previousButton = (LinearLayout) findViewById(R.id.ereader_pdf_layout_previous_page);
        nextButton = (LinearLayout) findViewById(R.id.ereader_pdf_layout_next_page);

        // The click listeners get this activity, so page buttons can reach the same navigation as
        // swipes.
        nextButton.setOnClickListener(new TabletNextClickListener(this));
        previousButton.setOnClickListener(new TabletPrevClickListener(this));

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay()
                .getMetrics(metrics);

        // Button enabled states depend on spreadMode, so they are refreshed here and after each
        // navigation or zoom change.
        updatePageNavButtonState(spreadMode);

        // The gallery is only wired when an issue is loaded. scrollToPage later casts
        // pageGallery's adapter to PageGalleryAdapter to look up page ids.
        if (issue != null) {
            pageGalleryAdapter.setIssue(issue);
            pageGallery.setAdapter(pageGalleryAdapter);
            pageGallery.setOnItemClickListener(this);
        }

        pageScrollView.setSmoothScrollingEnabled(true);
    }

    @Override
    protected boolean loadIssue() {
        // The scroll view is built and filled before it is attached to the window; it becomes
        // pageScrollView only after both addView calls succeed. Returns false when there is no
        // issue, the activity is finishing, or no page layout could be made.
        final TabletPageScrollView scrollView2 = new TabletPageScrollView(this, zoomHelper);
        scrollView2.setVerticalScrollBarEnabled(false);
        scrollView2.setHorizontalScrollBarEnabled(false);

        if (issue != null) {

            // The data source wraps the issue and later carries the selected page mode and
            // left/right flags that navigation reads.
            JPGViewerDataSource data = new JPGViewerDataSource();
            data.issue = issue;

            scrollView2.setData(data);
            scrollView2.setIssue(issue);

            // Page loading runs before the finishing check, because the activity may have begun
            // finishing meanwhile; in that case no views are touched.
            scrollView2.loadPages();

            if (isFinishing()) {
                return false;
            } else {
                // createPageLayout returns the row of page frames that setupViews and the
                // navigation methods index into; null means no frames could be built.
                pageViews = scrollView2.createPageLayout();

                if (pageViews == null) {
                    Timber.e("# The issue with the id %s can not add image views", issue.getId());
                    return false;
                } else {

                    // Checked again right before the views are attached to the window.
                    if (isFinishing()) {
                        return false;
                    }
                    // Any exception here is logged and swallowed, and the method still returns
                    // true; pageScrollView then keeps its earlier value because its assignment
                    // comes after both addView calls.
                    try {
                        scrollView2.addView(pageViews);
                        FrameLayout xmlLayout = ((FrameLayout) findViewById(R.id.page_viewer));
                        // Inserted at index 0 so it sits below the other children of page_viewer
                        // and is drawn first.
                        xmlLayout.addView(scrollView2, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        pageScrollView = scrollView2;

                        // Sets the starting page mode: DOUBLE_PAGE in double-page layout,
                        // otherwise RIGHT_PAGE. The layout and zoom methods branch on this value.
                        if (readerLayout.isDoublePageMode()) {
                            pageScrollView.getData().setPageSelected(PageMode.DOUBLE_PAGE);
                        }
                        else {
                            pageScrollView.getData().setPageSelected(PageMode.RIGHT_PAGE);
                        }
                    } catch (Exception e) {
                        Timber.d(e, "adding scrollview failed");
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case 3:
                pageNavigation = PageNavigation.NEXT_PAGE;
                scrollToPage(currentPage, pageNavigation);
                Timber.d("Swipe left");
                break;

            case 4:
                pageNavigation = PageNavigation.PREVIOUS_PAGE;
                scrollToPage(currentPage, pageNavigation);
                Timber.d("Swipe right");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Casting assumes pageScrollView is the TabletPageScrollView that loadIssue assigns.
        Timber.d("### onDestroy TabletJpgViewer");
        // Clears the thumbnail images and references before super.onDestroy. pageScrollView must
        // be a TabletPageScrollView, as loadIssue creates it.
        if (pageScrollView != null && ((TabletPageScrollView) pageScrollView).firstThumbnailView != null) {
            Timber.d("### onDestroy 2 TabletJpgViewer");
            ((TabletPageScrollView) pageScrollView).firstThumbnailView.setImage(null);
            ((TabletPageScrollView) pageScrollView).firstThumbnailView = null;
        }
        // Checked on its own so the second thumbnail is cleared even when the first one was
        // already null.
        if (pageScrollView != null && ((TabletPageScrollView) pageScrollView).secondThumbnailView != null) {
            Timber.d("### onDestroy 3 TabletJpgViewer");
            ((TabletPageScrollView) pageScrollView).secondThumbnailView.setImage(null);
            ((TabletPageScrollView) pageScrollView).secondThumbnailView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before super so any restored instance reads ISSUE_FIRST_OPEN as false.
        savedInstanceState.putBoolean("ISSUE_FIRST_OPEN", false);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected DialogPositionObject computeDialogPosition(int x, int y) {

        // left and top start as the source rect's origin, the bitmap pixel at the visible
        // top-left; the page branches below divide them by the chosen page's scale.
        int left = currentView.getmRectSrc().left;

        // Horizontal zoom for the view's aspect quotient; the view's on-screen width times this
        // gives the drawn width of the whole bitmap.
        double zoomX = currentView.getZoomState().getZoomX(currentView.getAspectQuotient()
                .get());

        double w = currentView.getBitmap()
                .getWidth();
        double w2 = currentView.getWidth();
        currentView.getZoomState().getZoomY(currentView.getAspectQuotient()
                .get());
        int top = currentView.getmRectSrc().top;
        // Horizontal offset of the drawn image inside the view: the destination rect's left edge,
        // plus 30 when not in spreadMode.
        double offsetX = 0 + (spreadMode ? 0 : 30) + currentView.getmRectDst().left;
        double offsetX1 = 0;
        Configuration config = this.getResources()
                .getConfiguration();
        // Only in landscape on a second-page view, the extra offset becomes 60 (0 in spreadMode)
        // instead of 30.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE && currentView.secondPage) {
            offsetX1 = (spreadMode ? 0 : 60);
            offsetX = offsetX1 + currentView.getmRectDst().left;
        }

        // First estimate from the whole bitmap's width. It is used only to pick the page in
        // landscape; X is recomputed below with the chosen page's width w1.
        double absolutePosX = Math.ceil(left + (x - offsetX) * (w / (w2 * zoomX)));

        // Defaults: w1 is the whole bitmap width, w0 the width of one page (the left half of a
        // spread), h1 the page height. Branches that find no page view leave these values as they
        // are.
        double w1 = w;
        double w0 = 0;
        double h1 = 0;
        double pageOffsetY = 0;
        double offsetY = 0;
        double offsetRightPage = 0;
        Page selectedPage;

        // In landscape the first estimate decides the page: past the selected page's width means
        // the right page, otherwise the left one.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (absolutePosX > pageScrollView.getSelectedPage()
                    .getWidth()) {

                // w1 becomes twice the right page's width, since the spread is taken as two equal
                // halves. top and left are divided by that page's scale to reach its own pixels,
                // e.g. top 300 at scale 1.5 gives 200.
                if (((DoublePageZoomView) currentView).getRightPage() != null) {
                    w0 = ((DoublePageZoomView) currentView).getRightPage()
                            .getWidth();
                    w1 = w0 * 2;
                    h1 = ((DoublePageZoomView) currentView).getRightPage()
                            .getHeight();
                    pageOffsetY = ((DoublePageZoomView) currentView).getOffsetYRightPage();
                    top = (int) ((double) top * (1.0 / ((DoublePageZoomView) currentView).getScaleRightPage()));
                    left = (int) ((double) left * (1.0 / ((DoublePageZoomView) currentView).getScaleRightPage()));
                }
            } else {
                // Same as the right-page case, using the left page's width, height, vertical
                // offset and scale.
                if (((DoublePageZoomView) currentView).getLeftPage() != null) {
                    w1 = ((DoublePageZoomView) currentView).getLeftPage()
                            .getWidth() * 2;
                    w0 = w1 / 2;
                    h1 = ((DoublePageZoomView) currentView).getLeftPage()
                            .getHeight();
                    pageOffsetY = ((DoublePageZoomView) currentView).getOffsetYLeftPage();
                    top = (int) ((double) top * (1.0 / ((DoublePageZoomView) currentView).getScaleLeftPage()));
                    left = (int) ((double) left * (1.0 / ((DoublePageZoomView) currentView).getScaleLeftPage()));
                }
            }
            // In every landscape case w0 ends as half of w1; if neither page view exists, w1 is
            // still the bitmap width and w0 becomes half of it.
            w0 = w1 / 2;
        }
        // Portrait mode
        else {

            // Portrait with no selected left page: only the right page is used, and offsetX is
            // replaced outright by the aspect test below.
            if (pageScrollView.getData().getSelectedPage() == null) {
                w0 = ((DoublePageZoomView) currentView).getRightPage().getWidth();
                w1 = w0;
                h1 = ((DoublePageZoomView) currentView).getRightPage().getHeight();

                // Displayed height of the page at current zoom, w2 * zoomX / w0 * h1: view 800,
                // zoom 1, page 1000x1400 gives 1120. 800/1120 is about 0.71, not above 0.83, so
                // offsetX becomes 0. A height of 0 makes the ratio infinite, which takes the 70
                // branch.
                int h2_temp = (int) ((w2 * zoomX / w0) * h1);

                if (w2 / (double) h2_temp > 0.83) {
                    Timber.d("MEDION-HACK bei Dialogpositions-Bestimmung auf erster Seite");
                    offsetX = 70;
                } else {
                    offsetX = 0;
                }
            } else if (pageScrollView.getData().getSelectedRightPage() != null) {
                if (pageScrollView.getPageIndex() % 2 == 0) {
                    w1 = (((DoublePageZoomView) currentView).getRightPage().getWidth()) * 2;
                    w0 = w1 / 2;
                    h1 = ((DoublePageZoomView) currentView).getRightPage().getHeight();
                    pageOffsetY = ((DoublePageZoomView) currentView).getOffsetYRightPage();

                    top = (int) ((double) top * (1.0 / (((DoublePageZoomView) currentView).getScaleRightPage())));
                    left = (int) ((double) left * (1.0 / ((DoublePageZoomView) currentView).getScaleRightPage()));
                    // offsetX is 15 outside spreadMode; in spreadMode it is pageOffset, which
                    // fitSinglePageLayout sets when it shifts a right page.
                    offsetX = (!spreadMode ? 15 : pageOffset);
                } else {
                    w1 = ((DoublePageZoomView) currentView).getLeftPage().getWidth() * 2;
                    w0 = w1 / 2;
                    h1 = ((DoublePageZoomView) currentView).getLeftPage().getHeight();
                    pageOffsetY = ((DoublePageZoomView) currentView).getOffsetYLeftPage();

                    top = (int) ((double) top * (1.0 / (((DoublePageZoomView) currentView).getScaleLeftPage())));
                    left = (int) ((double) left * (1.0 / ((DoublePageZoomView) currentView).getScaleLeftPage()));
                }

            } else {
                // Portrait with a selected left page and no right page: the left page alone, with
                // offsetX set to 100 or 0 by the same 0.83 aspect test.
                w0 = ((DoublePageZoomView) currentView).getLeftPage().getWidth();
                w1 = w0;
                h1 = (((DoublePageZoomView) currentView).getLeftPage().getHeight());

                int h2_temp = (int) ((w2 * zoomX / w0) * h1);

                if (w2 / (double) h2_temp > 0.83) {
                    Timber.d("MEDION-HACK bei Dialogpositions-Bestimmung auf letzter Seite");
                    offsetX = 100;
                } else {
                    offsetX = 0;
                }
            }
        }

        // Displayed height of the chosen page: view width * zoomX / w1 * h1. View 1000, zoom 2, w1
        // 2000, h1 1500 gives 1500, so screen and page pixels match 1:1 vertically.
        int h = (int) (w2 * zoomX / w1 * h1);
        // zY is never changed; it is only passed into the result.
        double zY = 1;
        double zX = zoomX;


        if (pageOffsetY != 0) {
            currentView.getZoomState().getZoomY((float) (w1 / h1 / (w2 / ((double) h))));
        }

        // x-Position mit den Werten der gewaehlten Seite neu berechnen
        absolutePosX = Math.ceil(left + (x - offsetX) * (w1 / (w2 * zoomX)));

        // y-Position neu setzen
        double rawPosY = (double) y - ((double) currentView.getmRectDst().top - ((View) currentView.getParent()).getPaddingTop());
        // Scales screen rows to page rows by h1/h and adds the scaled source top; with h1 equal to
        // h, 470 stays 470 before top is added.
        double absolutePosY = Math.ceil((
                top
                        + rawPosY * (h1 / ((double) h * 1D))
        ));

        // Landscape
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On-screen width of the left half at current zoom: view 1000, zoom 2, w1 2000, w0
            // 1000 gives 1000. Added to offsetX when the touch falls on the right page.
            offsetRightPage = w2 * zoomX / w1 * w0;
            Timber.d("###width:" + w0);

            // Past the left half, X is moved into right-page coordinates: 1300 with w0 1000
            // becomes 300, and the right page is reported.
            if (absolutePosX > w0) {
                absolutePosX -= w0;
                offsetX += offsetRightPage;
                selectedPage = pageScrollView.getSelectedRightPage();
            } else {
                selectedPage = pageScrollView.getSelectedPage();
            }
        } else {
            // In portrait, an even, non-zero page index takes the right page; index 0 and odd
            // indexes take the selected page.
            if (pageScrollView.getPageIndex() % 2 == 0 && pageScrollView.getPageIndex() != 0) {
                selectedPage = pageScrollView.getSelectedRightPage();
                int scrollXCorrection = 0;
                // The correction applies only when the zoom differs from the initial factor by
                // exact float comparison; at the initial zoom it stays 0.
                if (currentView.getZoomState()
                        .getZoom()
                        != currentView.getInitialZoomFactor()) {
                    // Container width less 60, turned into bitmap pixels by w1 / (w2 * zoomX),
                    // less half the bitmap width, plus 15. It is added to both left and X.
                    scrollXCorrection = (int) ((container.getWidth() - 60) * w1 / (w2 * zoomX)) - currentView.getBitmap()
                            .getWidth() / 2 + 15;
                }

                left += scrollXCorrection;
                absolutePosX += scrollXCorrection;
                // After the correction X may pass the left half and is then moved into right-page
                // coordinates, as in landscape.
                if (absolutePosX > w0) {
                    absolutePosX -= w0;
                }
            } else {
                selectedPage = pageScrollView.getSelectedPage();
            }
        }

        Timber.d("---------  absolutePosX=" + absolutePosX + ",  absolutePosY=" + absolutePosY + ", " + " w1=" + w1 + ",  w2=" + w2 + ", " + " h1=" + h1 + ", " + " h2=" + h + ",  zY=" + zY + ",  zX=" + zoomX + ", " + " offsetX=" + offsetX + ",  offsetY=" + offsetY + " ,l=" + left + ", " + " t=" + top + ",  offsetRightPage=" + offsetRightPage);


        // Packs the chosen page, the final coordinates and every intermediate width, height, zoom
        // and offset, so the caller can place the dialog and map positions back.
        DialogPositionObject dpo = new DialogPositionObject(
                selectedPage,
                absolutePosX,
                absolutePosY,
                w1,
                w2,
                h1,
                h,
                zY,
                zX,
                offsetX,
                offsetY,
                left,
                top,
                offsetRightPage
        );

        return dpo;
    }

    @Override
    public void onZoomChanged() {

        // Zooming past the initial factor while not in spreadMode applies the zoom layout;
        // returning to exactly the initial factor while in spreadMode restores it. Other
        // combinations only refresh the buttons.
        if (!spreadMode && currentView.getZoomState()
                .getZoom() > currentView.initialZoomFactor) {
            applyZoomLayout();
        } else if (spreadMode && currentView.getZoomState()
                .getZoom() == currentView.initialZoomFactor) {
            resetZoomLayout();
        }

        updatePageNavButtonState(spreadMode);
    }

    @Override
    protected void applyZoomLayout() {
        // Runs the base handling first, then resizes the current frame according to the reader
        // layout.
        super.applyZoomLayout();

        if (readerLayout.isDoublePageMode()) {
            fitDoublePageLayout();
        } else {
            fitSinglePageLayout();
        }
    }

    /**
     * Three cases by currentView's flags: a double-page view, a second-page view, or a single page
     * shifted by its selected side. The first two record lastPageWidth and widen the parent by 60,
     * e.g. 900 becomes 960.
     */
    private void fitSinglePageLayout() {
        int padding_left = ((View) currentView.getParent()).getPaddingLeft();

        if (currentView.doublePage) {
            lastPageWidth = currentView.getWidth();

            // The parent frame gets the view's width plus 60 at the view's height; the view then
            // fills that frame through the MATCH_PARENT params below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentView.getWidth() + 60, currentView.getHeight());

            ((View) currentView.getParent()).setLayoutParams(params);
            ((View) currentView.getParent()).setPadding(0, 0, 0, 0);

            // MATCH_PARENT keeps the image view the same size as its resized parent frame.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
            pageScrollView.invalidate();
        } else if (currentView.secondPage) {

            lastPageWidth = currentView.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentView.getWidth() + 60, currentView.getHeight());
            ((View) currentView.getParent()).setLayoutParams(params);

            ((View) currentView.getParent()).setPadding(padding_left, 0, 0, 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
            pageScrollView.invalidate();

            // Only the second-page case starts TabletShortDelayTask after the relayout.
            new TabletShortDelayTask(this).execute((Void[]) null);
        } else {

            // A left page is shifted by 30 and keeps its left padding; resetSinglePageLayout
            // undoes this with -30. This branch leaves lastPageWidth unchanged.
            if (pageScrollView.getData()
                    .getPageSelected() == PageMode.LEFT_PAGE) {

                offsetPageLayout(30);

                ((View) currentView.getParent()).setPadding(padding_left, 0, 0, 0);
            } else {
                // A right page is shifted left by the width the screen shows beyond its visible
                // part: screen 1280 with 1000 visible gives pageOffset 280 and a shift of -280.
                // resetSinglePageLayout undoes it with +pageOffset.
                pageOffset = 0;
                Rect visibleRect = new Rect();
                currentView.getLocalVisibleRect(visibleRect);
                pageOffset = screenSize.getWidth() - (visibleRect.right - visibleRect.left);

                // Saved so scrollToPage with NONE in spreadMode returns to this scroll position
                // instead of a computed one.
                savedScrollX = pageScrollView.getScrollX();
                int offset = -pageOffset;
                offsetPageLayout(offset);
                currentView.invalidate();
                pageScrollView.invalidate();
            }
        }
    }

    /**
     * Double-page version of the fit: the parent grows by 75 (and by 6 in height for the
     * double-page and plain cases). lastPageWidth is recorded in all three cases.
     */
    private void fitDoublePageLayout() {

        int padding_left = ((View) currentView.getParent()).getPaddingLeft();

        if (currentView.doublePage) {
            lastPageWidth = currentView.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentView.getWidth() + 75, currentView.getHeight() + 6);

            ((View) currentView.getParent()).setLayoutParams(params);
            ((View) currentView.getParent()).setPadding(0, 0, 0, 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
            pageScrollView.invalidate();
        } else if (currentView.secondPage) {
            lastPageWidth = currentView.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentView.getWidth() + 75, currentView.getHeight());
            ((View) currentView.getParent()).setLayoutParams(params);

            ((View) currentView.getParent()).setPadding(padding_left, 0, 0, 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
            pageScrollView.invalidate();

            // The second-page case starts TabletDelayTask here, not the short-delay task of the
            // single-page layout.
            new TabletDelayTask(this).execute((Void[]) null);
        } else {
            lastPageWidth = currentView.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentView.getWidth() + 75, currentView.getHeight() + 6);
            ((View) currentView.getParent()).setLayoutParams(params);

            ((View) currentView.getParent()).setPadding(padding_left, 0, 0, 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
            pageScrollView.invalidate();

            // The plain page case also shifts by 30, which resetDoublePageLayout undoes with -30.
            offsetPageLayout(30);
        }
    }

    @Override
    protected void resetZoomLayout() {
        // Base reset first, then undo the layout-specific resize applied by applyZoomLayout.
        super.resetZoomLayout();

        if (readerLayout.isDoublePageMode()) {
            resetDoublePageLayout();
        } else {
            resetSinglePageLayout();
        }
    }

    /**
     * Parent widths come back from lastPageWidth: exactly for a double-page view, plus 15 for a
     * second-page view. Plain pages undo their shift: LEFT_PAGE by -30, RIGHT_PAGE by +pageOffset;
     * any other mode is left as it is.
     */
    private void resetSinglePageLayout() {
        if (currentView.doublePage) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastPageWidth, currentView.getHeight());

            ((View) currentView.getParent()).setLayoutParams(params);
            ((View) currentView.getParent()).setPadding(0, 0, 0, 0);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
        } else if (currentView.secondPage) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastPageWidth + 15, currentView.getHeight());
            ((View) currentView.getParent()).setLayoutParams(params);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
        } else {
            if (pageScrollView.getData()
                    .getPageSelected() == PageMode.LEFT_PAGE) {

                offsetPageLayout(-30);

            } else if (pageScrollView.getData()
                    .getPageSelected() == PageMode.RIGHT_PAGE) {
                offsetPageLayout(pageOffset);
                pageScrollView.invalidate();
            }
        }
    }

    /**
     * Restores widths from lastPageWidth: plus 30 for a double-page view, which also gets fixed
     * padding of 30 left, 4 top and 2 bottom, and plus 15 otherwise.
     */
    private void resetDoublePageLayout() {
        int padding_left = ((View) currentView.getParent()).getPaddingLeft();

        if (currentView.doublePage) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastPageWidth + 30, currentView.getHeight());

            ((View) currentView.getParent()).setLayoutParams(params);
            ((View) currentView.getParent()).setPadding(30, 4, 0, 2);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
        } else if (currentView.secondPage) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastPageWidth + 15, currentView.getHeight());
            ((View) currentView.getParent()).setLayoutParams(params);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastPageWidth + 15, currentView.getHeight());
            ((View) currentView.getParent()).setLayoutParams(params);

            ((View) currentView.getParent()).setPadding(padding_left, 4, 0, 2);

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            currentView.setLayoutParams(params1);
            currentView.invalidate();

            // Undoes the +30 shift that fitDoublePageLayout applies to a plain page.
            offsetPageLayout(-30);
        }
    }

    @Override
    protected void scrollToPage(int pageIndex, PageNavigation pNav) {

        Timber.d("### scrollToPage a: " + pageIndex);
        pageNavigation = pNav;

        View scrollViewContent = pageScrollView.getLinearLayout();
        // Measured width of the page row, minus 60 in spreadMode; every scroll target below is a
        // fraction of it.
        int layoutWidth = scrollViewContent.getMeasuredWidth();
        layoutWidth -= (spreadMode ? 60 : 0);

        // Captured before super.scrollToPage runs; the single-page branch adds its correction from
        // this earlier value, not from the field afterwards.
        boolean saveWasSpreadMode = spreadMode;
        super.scrollToPage(pageIndex, pNav);
        int newPageIndex = pageIndex;
        if (readerLayout.isDoublePageMode()) {
            // Integer half of the page count plus one gives the number of slots: page 0 alone,
            // then pairs. 12 pages give 7 slots; a measured width of 7007 gives newWidth 7000 and
            // slots of 1000.
            int metrics = issue.getNumberOfPages() / 2;
            float newWidth = layoutWidth - 7;

            float scrollWidth = newWidth / (metrics + 1);
            int scrollX = 0;

            switch (pNav) {
                case PREVIOUS_PAGE: {
                    // Moves back only when at least one previous page is loaded. Otherwise the
                    // break below leaves the switch with scrollX at 0 unless the last-page or
                    // spreadMode rules override it.
                    if (pageScrollView.getPreviousPage() != null) {
                        Page prvPage[] = pageScrollView.getPreviousPage();

                        // Nur, wenn vorherige Seiten geladen sind
                        boolean bFound = false;
                        for (int i = 0; i < prvPage.length; i++) {
                            if (prvPage[i] != null) {
                                bFound = true;
                                break;
                            }
                        }

                        if (!bFound) {
                            break;
                        }

                        // At index 2 the previous pages are shown once before the move and again
                        // after it.
                        if (pageIndex == 2 && readerLayout.isDoublePageMode()) {
                            pageScrollView.showPages(pageScrollView.getPreviousPage()[0], pageScrollView.getPreviousPage()[1], pageIndex);
                        }

                        // From index 2 or more it steps back two pages (a whole spread); from
                        // index 1 it steps back once to the single first page.
                        if (pageIndex > 1) {
                            pageScrollView.moveToPreviousPage();
                            newPageIndex = pageScrollView.moveToPreviousPage();
                            currentPage -= 2;
                        } else {
                            newPageIndex = pageScrollView.moveToPreviousPage();
                            currentPage--;
                        }

                        pageScrollView.showPages(pageScrollView.getPreviousPage()[0], pageScrollView.getPreviousPage()[1], newPageIndex);
                        pageScrollView.setFocusToPageOnScrollFinished(true);
                    }

                    // Slot for a page index: even i goes to i/2, odd to i/2+1, so pages 1 and 2
                    // share slot 1 and pages 3 and 4 share slot 2. With 1000-pixel slots, index 5
                    // scrolls to 3000.
                    scrollX = (int) (newPageIndex % 2 == 0 ? scrollWidth * (newPageIndex / 2) : scrollWidth * ((newPageIndex / 2) + 1));

                }

                break;
                case NEXT_PAGE: {

                    // Needs room to move: from page 0 one step if page 1 exists, otherwise two
                    // steps if index+2 is inside the issue. With 12 pages, index 9 moves to 11,
                    // index 10 stays.
                    if (pageIndex + (pageIndex > 0 ? 2 : 1) < issue.getNumberOfPages()) {
                        if (pageIndex > 0) {
                            pageScrollView.moveToNextPage();
                            newPageIndex = pageScrollView.moveToNextPage();
                            currentPage += 2;
                        } else {
                            newPageIndex = pageScrollView.moveToNextPage();
                            currentPage++;
                        }

                        pageScrollView.showPages(pageScrollView.getNextPage()[0], pageScrollView.getNextPage()[1], newPageIndex);
                        pageScrollView.setFocusToPageOnScrollFinished(true);
                    }
                    scrollX = (int) (newPageIndex % 2 == 0 ? scrollWidth * (newPageIndex / 2) : scrollWidth * ((newPageIndex / 2) + 1));

                    // Last Page
                    if (newPageIndex == issue.getNumberOfPages() - 1) {
                        // The last page is right-aligned: the row width minus the container width.
                        scrollX = (int) (newWidth - container.getWidth());
                    }
                }

                break;

                case NONE: {

                    // NONE recomputes the current slot, shifted by 15 in spreadMode.
                    int offset = (spreadMode ? 15 : 0);
                    scrollX = pageIndex % 2 == 0 ? (int) (scrollWidth * (pageIndex / 2)) + offset : (int) (scrollWidth * ((pageIndex / 2) + 1)) + offset;

                }
                break;

            }
            // For spreads on last page
            scrollX = newPageIndex == issue.getNumberOfPages() - 1 ? (int) (newWidth - container.getWidth()) : scrollX;

            // In spreadMode with NONE the position saved by fitSinglePageLayout wins over any
            // computed one.
            scrollX = spreadMode && pNav == PageNavigation.NONE ? savedScrollX : scrollX;

            // The left/right flag is set for the reached index before scrolling, so the data
            // source matches the page shown.
            pageScrollView.getData().setLeftRightFlag(newPageIndex, readerLayout.isDoublePageMode());
            pageScrollView.scrollToPosition(scrollX, 0);

            LinearLayout scroll_view = (LinearLayout) findViewById(R.id.scroll_view);

            FrameLayout newPage;
            // Same parity mapping as the slots, now to the frame child holding that page's view.
            if (newPageIndex % 2 == 0) {
                newPage = (FrameLayout) scroll_view.getChildAt(newPageIndex / 2);
            } else {
                newPage = (FrameLayout) scroll_view.getChildAt((newPageIndex / 2) + 1);
            }
            // The old view is deselected before currentView is swapped; the new one is selected
            // after the read position is saved.
            currentView.setSelected(false);
            currentView = (ImageZoomView) newPage.getChildAt(0);
        } else {
            float newWidth = (float) layoutWidth;

            // Single-page slots are the row width divided by the page count.
            float scrollWidth = newWidth / (float) issue.getNumberOfPages();
            int scrollX = 0;

            // Normal layout mode
            switch (pNav) {
                case NEXT_PAGE:

                    // Moves forward one page while a next page exists.
                    if (pageIndex + 1 < issue.getNumberOfPages()) {
                        newPageIndex = pageScrollView.moveToNextPage();
                        currentPage++;

                        // After landing on an odd page in RIGHT_PAGE mode the next pair is shown
                        // and focus moves once scrolling ends.
                        if ((newPageIndex % 2 != 0) && pageScrollView.getData()
                                .getPageSelected() == PageMode.RIGHT_PAGE) {
                            pageScrollView.showPages(pageScrollView.getNextPage()[0], pageScrollView.getNextPage()[1], newPageIndex);
                            pageScrollView.setFocusToPageOnScrollFinished(true);
                        }
                    }
                    break;

                case PREVIOUS_PAGE: {

                    // Moves back one page when previous pages exist and the index is above 0;
                    // landing on an even page in LEFT_PAGE mode shows the previous pair.
                    if (pageScrollView.getPreviousPage() != null && pageIndex > 0) {
                        newPageIndex = pageScrollView.moveToPreviousPage();
                        currentPage--;

                        if ((newPageIndex % 2 == 0) && pageScrollView.getData()
                                .getPageSelected() == PageMode.LEFT_PAGE) {
                            pageScrollView.showPages(pageScrollView.getPreviousPage()[0], pageScrollView.getPreviousPage()[1], newPageIndex);
                            pageScrollView.setFocusToPageOnScrollFinished(true);
                        }
                    }
                }

                break;

            }

            pageScrollView.getData().setLeftRightFlag(newPageIndex, readerLayout.isDoublePageMode());
            // Slot start minus 15, clamped at 0: slots of 800 at index 3 give 2385.
            scrollX = (int) (scrollWidth * newPageIndex) - 15;
            if (scrollX < 0) {
                scrollX = 0;
            }

            // Last Page
            if (newPageIndex == issue.getNumberOfPages() - 1) {
                scrollX = (int) (newWidth - container.getWidth());
            }

            scrollX = spreadMode && pNav == PageNavigation.NONE ? savedScrollX : scrollX;

            // If spreadMode was on before super ran, moves in either direction add 2 pixels per
            // page index, e.g. 10 at index 5.
            if (saveWasSpreadMode) {
                switch (pNav) {
                    case PREVIOUS_PAGE:
                        scrollX += newPageIndex * 2;

                        break;
                    case NEXT_PAGE:
                        scrollX += newPageIndex * 2;
                        break;
                }
            }
            pageScrollView.scrollToPosition(scrollX, 0);

            LinearLayout scroll_view = (LinearLayout) findViewById(R.id.scroll_view);
            // Same parity mapping from page index to frame child as in the double-page branch.
            FrameLayout newPage = (newPageIndex % 2 == 0 ? (FrameLayout) scroll_view.getChildAt(newPageIndex / 2) : (FrameLayout) scroll_view.getChildAt((newPageIndex / 2) + 1));
            currentView.setSelected(false);
            currentView = (ImageZoomView) newPage.getChildAt(0);
        }

        // The page id is the first news item's page id, or else the sub-issue page at
        // newPageIndex. If neither exists the empty id is logged and saved anyway.
        Page galleryPage = ((PageGalleryAdapter) pageGallery.getAdapter()).getPage(newPageIndex);

        String pageId = "";

        if (galleryPage.getNewsItemList()
                .size() > 0) {
            pageId = galleryPage.getNewsItemList()
                    .get(0)
                    .getPageId();
        } else if (galleryPage.getSubIssue()
                .getPageList()
                .size() > newPageIndex) {
            Page page = galleryPage.getSubIssue()
                    .getPageList()
                    .get(newPageIndex);
            pageId = page.getId();
        }

        if (pageId.equals("")) {
            Timber.e("no page id could be retrieved");
        }

        // The read position is stored under the "PDF" key with this issue's id.
        settings.saveLastReadPosition(
                "PDF",
                issueId,
                pageId
        );

        currentView.setSelected(true);

        //Unselect previous view
        LinearLayout scroll_view = (LinearLayout) findViewById(R.id.scroll_view);
        // Looked up with the same paired mapping as the new frame. getChildAt returns null past
        // the last child, which the null check covers.
        FrameLayout oldPage = (FrameLayout) scroll_view.getChildAt(pageIndex % 2 == 0 ? pageIndex / 2 : (pageIndex / 2) + 1);
        // The old frame is found with the original pageIndex, so after a move it is the frame just
        // left.
        ImageZoomView oldView = null;
        if (oldPage != null) {
            oldView = (ImageZoomView) oldPage.getChildAt(0);
        }

        // Deselects only a different view when the index changed; when the frame stays the same
        // the new view keeps its selection.
        if (oldView != null && oldView != currentView && pageIndex != newPageIndex) {
            oldView.setSelected(false);
        }

        // Images are reloaded only when the index actually changed.
        if (newPageIndex != pageIndex) {
            updateVisiblePages(newPageIndex, pNav);
        }

        Timber.d("### scrollToPage b: " + newPageIndex);
        // change selected
        pageGallery.setSelection(newPageIndex, true);

        updatePageNavButtonState(spreadMode);

        // Reports both pages when both are selected, else whichever one exists; with none, only
        // onPageShown below runs, with the left page that may be null.
        if (pageScrollView.getSelectedPage() != null && pageScrollView.getSelectedRightPage() != null) {
            onPagesShown(
                    pageScrollView.getSelectedPage(),
                    pageScrollView.getSelectedRightPage()
            );
        } else if (pageScrollView.getSelectedPage() != null) {
            onPagesShown(
                    pageScrollView.getSelectedPage(),
                    null
            );
        } else if (pageScrollView.getSelectedRightPage() != null) {
            onPagesShown(
                    pageScrollView.getSelectedRightPage(),
                    null
            );
        }

        onPageShown(pageScrollView.getSelectedPage());
    }

    @Override
    public void onPageSelected(int number, Page page) {
        // Right Pages are always even. e.g. page % 2 == 0
        super.onPageSelected(number, page);
        if (currentPage != number) {
            // Without a scroll view there is nothing to move, and the final button refresh is
            // skipped too.
            if (pageScrollView == null) {
                return;
            }

            pageScrollView.setFocusToPageOnScrollFinished(true);
            pageScrollView.getImageZoomeView();
            // An even number is a right page, selected with its partner at number - 1; an odd one
            // is a left page selected alone. The page index becomes number in both cases.
            boolean b = number % 2 == 0;
            if (b) {
                pageScrollView.selectPages(null, page, number - 1, true);
                if (number > 0) {
                    pageScrollView.setPageIndex(number);
                } else {
                    pageScrollView.setPageIndex(number);
                }
            } else {
                pageScrollView.selectPages(page, null, number, false);
                pageScrollView.setPageIndex(number);
            }
            View scrollViewContent = pageScrollView.getLinearLayout();
            float layoutWidth = scrollViewContent.getMeasuredWidth();
            float scrollWidth = 0;
            int scrollX = 0;

            // Uses the same slot widths and parity mapping as scrollToPage, but from the full
            // measured width, with no spreadMode deduction.
            if (readerLayout.isDoublePageMode()) {
                int metrics = (issue.getNumberOfPages() / 2);

                float newWidth = layoutWidth - 7;
                scrollWidth = newWidth / (metrics + 1);

                scrollX = (int) (number % 2 == 0 ? scrollWidth * (number / 2) : scrollWidth * ((number / 2) + 1));

            } else {
                scrollWidth = layoutWidth / (float) issue.getNumberOfPages();
                scrollX = (int) (scrollWidth * number) - 15;
            }

            // The last page is right-aligned; the clamp below then keeps any scroll target at 0 or
            // more.
            if (number == issue.getNumberOfPages() - 1) {
                scrollX = (int) (layoutWidth - container.getWidth());
            }

            if (scrollX < 0) {
                scrollX = 0;
            }

            // currentPage is updated before the views are swapped, so later callbacks see the new
            // page.
            currentPage = number;

            pageScrollView.getData().setLeftRightFlag(number, readerLayout.isDoublePageMode());
            pageScrollView.scrollToPosition(scrollX, 0);

            LinearLayout scroll_view = (LinearLayout) findViewById(R.id.scroll_view);
            FrameLayout newPage = (b ? (FrameLayout) scroll_view.getChildAt(number / 2) : (FrameLayout) scroll_view.getChildAt((number / 2) + 1));
            currentView.setSelected(false);
            currentView = (ImageZoomView) newPage.getChildAt(0);

            currentView.setSelected(true);
            // NONE loads the chosen page and its neighbours without a direction.
            updateVisiblePages(number, PageNavigation.NONE);

            if (pageScrollView.getSelectedPage() != null && pageScrollView.getSelectedRightPage() != null) {
                onPagesShown(
                        pageScrollView.getSelectedPage(),
                        pageScrollView.getSelectedRightPage()
                );
            } else if (pageScrollView.getSelectedPage() != null) {
                onPagesShown(
                        pageScrollView.getSelectedPage(),
                        null
                );
            } else if (pageScrollView.getSelectedRightPage() != null) {
                onPagesShown(
                        pageScrollView.getSelectedRightPage(),
                        null
                );
            }
            onPageShown(pageScrollView.getSelectedPage());


        }
        updatePageNavButtonState(spreadMode);
    }

    /**
     * Loads images around pageIndex's slot; the view at i == 0 is loaded with true and becomes
     * currentView. By default i runs from -1 to |dir|: NEXT or NONE loads slots -1, 0 and +1,
     * PREVIOUS loads +1, 0 and -1. Near the end (slot + 1 reaching size - 1) dir is 0, so NEXT
     * loads the same slot twice and NONE loads it once.
     */
    public void updateVisiblePages(int pageIndex, PageNavigation pNav) {
        int start = -1;
        int dir = 0;
        if (pNav == PageNavigation.PREVIOUS_PAGE) {
            dir = -1;
        } else if (pNav == PageNavigation.NEXT_PAGE) {
            if ((pageIndex / 2) + 1 >= pageScrollView.zoomViews.size() - 1) {
                dir = 0;
            } else {
                dir = 1;
            }
        } else {
            if ((pageIndex / 2) + 1 >= pageScrollView.zoomViews.size() - 1) {
                start = 0;
                dir = 0;
            } else {
                dir = 1;
            }

        }

        for (int i = start; i <= Math.abs(dir); i++) {

            // Page 0 has no neighbours here; every pass reloads the first view, and currentView is
            // left unchanged.
            if (pageIndex > 0) {
                ImageZoomView nextPage = (pageIndex % 2 == 0 ? pageScrollView.zoomViews.get((pageIndex / 2) + (i * dir)) : pageScrollView.zoomViews.get((pageIndex / 2) + 1 + (i * dir)));

                loadPageImage(nextPage, i == 0 ? true : false);
                if (i == 0) {
                    currentView = nextPage;
                }
            } else {
                loadPageImage(pageScrollView.zoomViews.get(0), true);
            }
        }

    }

    /**
     * Snap to the nearest viable page of the doocument
     */
    @Override
    public void snapToNearestPage() {
        Timber.d("TabletJPGViewer snapToNearestPage");
        // Skipped while scrolling is locked. pixelScroll is the scroll position in slot units:
        // 2300 with 1000-pixel slots gives 2.3, so the slot under the left edge is 2 and offset is
        // 0.3.
        if (!scrollLocked) {

            float pageScrollPos = pageScrollView.getScrollX();
            int pageShownIndex = 0;
            float scrollWidth = 0;
            float pixelScroll = 0;

            if (readerLayout.isDoublePageMode()) {
                // Zahl in Anz Dopp Seiten wandeln
                float metrics = issue.getNumberOfPages() / 2;
                // linke und rechte Seite nebeneinander
                scrollWidth = pageScrollView.getLinearLayout()
                        .getMeasuredWidth() / (metrics + 1);
                pixelScroll = pageScrollPos / scrollWidth;

                // The shown slot uses the same parity mapping as scrollToPage: index 5 maps to
                // slot 3, index 4 to slot 2.
                if (pageScrollView.getPageIndex() % 2 == 0) {
                    pageShownIndex = pageScrollView.getPageIndex() / 2;
                } else {
                    pageShownIndex = 1 + pageScrollView.getPageIndex() / 2;
                }

            } else {
                float metrics = issue.getNumberOfPages();
                scrollWidth = pageScrollView.getLinearLayout()
                        .getMeasuredWidth() / metrics;
                pixelScroll = pageScrollPos / scrollWidth;

                // In single-page mode each page has its own slot, so the shown slot is the page
                // index.
                pageShownIndex = pageScrollView.getPageIndex();
            }
            // Current Page
            int currentPage = (int) pixelScroll;
            // Local currentPage shadows the field and holds only the slot number under the left
            // edge.
            float offset = pixelScroll - currentPage;

            // Scrolled more than a tenth of a slot past the shown slot's start moves to the next
            // page.
            Boolean isBehindHalfScreen = offset > 0.1 && currentPage == pageShownIndex;
            PageNavigation navigation = null;

            Timber.d("Current Page: " + currentPage + " PageIndex: " + pageShownIndex);

            if (isBehindHalfScreen) {
                Timber.d("TabletJPGViewer isBehindHalfScreen");
                navigation = PageNavigation.NEXT_PAGE;

            } else {
                float leftOffsetPos = ((float) currentPage) * scrollWidth;

                Timber.d("Current Page: " + currentPage + " PageIndex: " + pageShownIndex);

                // More than 0.2 slots before the shown slot goes back and returns at once:
                // pixelScroll 1.7 with shown slot 2 gives 1.9 < 2.
                if (pixelScroll + 0.2 < pageShownIndex && pageShownIndex != issue.getNumberOfPages()) {
                    scrollToPage(pageScrollView.getPageIndex(), PageNavigation.PREVIOUS_PAGE);
                    return;
                } else if (leftOffsetPos < pageScrollPos && currentPage < pageShownIndex) {
                    navigation = PageNavigation.NONE;
                } else {
                    // Less than half a slot on re-snaps to the current page, more moves on.
                    navigation = offset < 0.5 ? PageNavigation.NONE : PageNavigation.NEXT_PAGE;
                }
            }
            scrollToPage(pageScrollView.getPageIndex(), navigation);
        }
    }

    @Override
    public void onScrollEnd(float x, float y) {

        // Taps outside the page area are ignored. At twice the initial zoom or more the zoom is
        // reset, otherwise it zooms in by the helper's double-tap factor around the touch.
        if (isInsidePageArea(x)) {

            if (zoomController.getZoomState()
                    .getZoom() >= currentView.initialZoomFactor * 2) {
                resetZoom(
                        zoomController,
                        currentView.initialZoomFactor,
                        currentView.pivotX,
                        currentView.pivotY
                );

                // Leaving zoom restores the layout only when the zoom layout is active
                // (spreadMode).
                if (spreadMode) {
                    resetZoomLayout();
                }
            } else {
                if (readerLayout.isDoublePageMode()) {
                    // Touch coordinates go in as fractions of the strip: x 640 on a 1280-wide
                    // strip is 0.5. Double-page mode pans the whole spread.
                    zoomController.zoomPanPage(zoomHelper.getDoubleTapZoom(readerLayout.isXLargeScreen(), readerLayout.isLargeScreen()),
                            x / (float) pageScrollView.getWidth(), y / (float) pageScrollView.getHeight(), PageMode.DOUBLE_PAGE, readerLayout.isDoublePageMode(), settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault()));
                } else {
                    // In single-page mode the first and last pages get their own zoom methods; the
                    // last-page call passes no page mode, and other pages zoom biased to the
                    // selected side.
                    if (currentPage == 0) {
                        zoomController.zoomFirstPage(zoomHelper.getDoubleTapZoom(readerLayout.isXLargeScreen(), readerLayout.isLargeScreen()),
                                x / (float) pageScrollView.getWidth(), y / (float) pageScrollView.getHeight(), readerLayout.isDoublePageMode(), settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault()));
                    } else if (currentPage == issue.getNumberOfPages() - 1) {
                        zoomController.zoomToPageSide(zoomHelper.getDoubleTapZoom(readerLayout.isXLargeScreen(), readerLayout.isLargeScreen()),
                                x / (float) pageScrollView.getWidth(), y / (float) pageScrollView.getHeight(), null, readerLayout.isDoublePageMode(), settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault()));
                    } else {
                        zoomController.zoomPanPageBiased(zoomHelper.getDoubleTapZoom(readerLayout.isXLargeScreen(), readerLayout.isLargeScreen()),
                                x / (float) pageScrollView.getWidth(), y / (float) pageScrollView.getHeight(), pageScrollView.getData()
                                        .getPageSelected(), readerLayout.isDoublePageMode(), settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault()));
                    }
                }

                if (!spreadMode) {
                    applyZoomLayout();
                }

                // Observers of the zoom state are notified so the views redraw with the new zoom.
                zoomController.getZoomState()
                        .notifyObservers();
            }

            updatePageNavButtonState(spreadMode);
        }
    }

    @Override
    public void onZoomGesture(float scale, PointF center, View view) {
        // In double-page mode, pinches centred outside the page area are dropped; single-page mode
        // has no such check.
        if (readerLayout.isDoublePageMode()) {
            if (!isInsidePageArea(center.x)) {
                return;
            }

            // The gesture scale becomes a zoom factor as 20^scale: 0 gives 1, 0.5 about 4.47, -0.5
            // about 0.22, and the centre is passed as fractions of the view.
            zoomController.zoomCentered(
                    (float) Math.pow(20, scale),
                    center.x / (float) view.getWidth(),
                    center.y / (float) view.getHeight(),
                    readerLayout.isDoublePageMode(),
                    settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault())
            );
        } else {
            // Single-page pinches zoom with the selected page mode, so the pan stays on the chosen
            // side of the spread.
            zoomController.zoomPanPageCentered(
                    (float) Math.pow(20, scale),
                    center.x / (float) view.getWidth(),
                    center.y / (float) view.getHeight(),
                    pageScrollView.getData()
                            .getPageSelected(),
                    readerLayout.isDoublePageMode(),
                    settings.isHeightOptimized(zoomHelper.getHeightOptimizedDefault())
            );
        }
    }

}
