/*
 * Phone version of the JPG reader screen. It builds a horizontally scrolling PageScrollView for
 * the loaded issue and attaches it beneath the page viewer's other views. It turns swipes, double
 * taps, buttons and table-of-contents picks into page and zoom changes. Navigation and page
 * selection both turn a page index into a scroll offset from the page row's measured width, clamp
 * it to the last screenful, and then refresh nearby thumbnails and the selected page. Zoom mode
 * widens the current page's parent by 60 pixels in zoomIn and narrows it by 60 in zoomOut, and
 * scrollPreviousNext subtracts those 60 pixels from the row width while zoomed. currentPage,
 * currentZoomView, zoomController and zoomEnabled come from the base activity.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.data.model.DialogPositionObject;
import at.apa.pdfwlclient.data.model.JPGViewerDataSource;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.jpgreader.navigation.PageNavigation;
import at.apa.pdfwlclient.ui.jpgreader.widget.PageScrollView;
import at.apa.pdfwlclient.views.GestureListener;
import at.apa.pdfwlclient.views.image.zoom.ImageZoomView;
import at.apa.pdfwlclient.views.image.zoom.ZoomController;
import at.apa.pdfwlclient.views.image.zoom.ZoomGestureListener;

import timber.log.Timber;

public class SmartphoneJPGViewerActivity extends BaseJPGViewerActivity implements GestureListener {

  private static final String TAG = "SmartphoneJPGViewerActivity";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // savedState is null on a fresh start and holds the restored bundle after recreation.
    savedState = savedInstanceState;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Any recreation gets ISSUE_FIRST_OPEN as false in its restored bundle.
    savedInstanceState.putBoolean("ISSUE_FIRST_OPEN", false);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  protected void setupZoomViews() {
    super.setupZoomViews();

    // Built with zoomController as it stands before the loop below replaces it; the loop then
    // gives the listener child 0's new controller.
    zoomGestureListener = new ZoomGestureListener(this, zoomController, deviceHelper);

    // Walks the first two page slots backwards, so when both hold an ImageZoomView, zoomController
    // ends with child 0's controller. pageLayout must have at least two FrameLayout children, or
    // getChildAt returns null and the next line throws.
    for (int index = 1; index >= 0; index--) {
      FrameLayout frameLayout = (FrameLayout) pageLayout.getChildAt(index);
      if (frameLayout.getChildAt(0) instanceof ImageZoomView) {
        currentZoomView = (ImageZoomView) frameLayout.getChildAt(0);
        zoomController = new ZoomController(readerLayout.isDoublePageMode());

        currentZoomView.setZoomState(zoomController.getZoomState());

        resetZoomState(zoomController, currentZoomView.initialZoomFactor, currentZoomView.pivotX, currentZoomView.pivotY);

        zoomController.setViewport(currentZoomView.getAspectQuotient());

        // The second reset runs after setViewport has taken the view's aspect quotient.
        resetZoomState(zoomController, currentZoomView.initialZoomFactor, currentZoomView.pivotX, currentZoomView.pivotY);

        if (index == 0) {
          zoomGestureListener.setZoomController(zoomController);
        }
      }
    }

    // Replaces whatever view the loop picked with the scroll view's first page view.
    currentZoomView = pageScrollView.pageViews.getFirst();

    display.getHeight();

    pageScrollView.setOnTouchListener(zoomGestureListener);
    previousPageButton = findViewById(R.id.ereader_pdf_layout_previous_page);
    nextPageButton = findViewById(R.id.ereader_pdf_layout_next_page);

    nextPageButton.setOnClickListener(new SmartphoneNextClickListener(this));
    previousPageButton.setOnClickListener(new SmartphonePrevClickListener(this));

    // With no issue loaded, the table of contents keeps whatever adapter and click handler it had.
    if (issue != null) {
      pageAdapter.setIssue(issue);
      tocList.setAdapter(pageAdapter);
      tocList.setOnItemClickListener(this);
    }

    pageScrollView.setSmoothScrollingEnabled(true);

    applyZoomState(zoomEnabled);
  }

  @Override
  public boolean openIssue() {
    // The scroll view is built and filled here but only attached on the UI thread below.
    PageScrollView scrollView = new PageScrollView(this, appConfig);
    scrollView.setVerticalScrollBarEnabled(false);
    scrollView.setHorizontalScrollBarEnabled(false);

    if (issue != null) {
      JPGViewerDataSource data = new JPGViewerDataSource();
      data.issue = issue;

      scrollView.setData(data);
      scrollView.setIssue(issue);
      scrollView.loadPages();
      // pageLayout is set at once, while pageScrollView keeps its previous value until
      // attachScrollView runs. runOnUiThread runs that at once on the UI thread and posts it
      // otherwise.
      pageLayout = scrollView.getPageContainer();

      runOnUiThread(() -> attachScrollView(scrollView));
      return true;
    } else {
      // Without an issue nothing is attached and the new scroll view is dropped.
      return false;
    }
  }

  private void attachScrollView(PageScrollView scrollView) {
    // pageLayout must not already have a parent, or addView throws IllegalStateException.
    scrollView.addView(pageLayout);

    FrameLayout layout = findViewById(R.id.page_viewer);
    // Index 0 places it first among page_viewer's children, so the others draw on top of it.
    layout.addView(scrollView, 0, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // Assigned last, so pageScrollView only refers to a view already in the layout.
    pageScrollView = scrollView;
  }

  @Override
  protected void onDestroy() {
    // Both page images are released before super.onDestroy. Each check covers a scroll view that
    // was never attached or an image view already cleared.
    if (pageScrollView != null && pageScrollView.secondImageView != null) {
      pageScrollView.secondImageView.setImage(null);
      pageScrollView.secondImageView = null;
    }

    if (pageScrollView != null && pageScrollView.firstImageView != null) {
      pageScrollView.firstImageView.setImage(null);
      pageScrollView.firstImageView = null;
    }

    super.onDestroy();
  }

  @Override
  public void onSwipe(int direction) {
    // Fetched again on each swipe, so the clamp in scrollPreviousNext uses the current display
    // size.
    display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    // Direction 4 goes to the previous page and 3 to the next; other values do nothing.
    switch (direction) {
      case 4: {
        scrollPreviousNext(currentPage, PageNavigation.PREVIOUS_PAGE);
        Timber.d("Swipe right");

        // After the page change, zoom is turned off when the shown bitmap region is within 10
        // pixels of an edge.
        if (isOffscreenEdge()) {
          disableZoom();
        }
        break;
      }
      case 3: {
        scrollPreviousNext(currentPage, PageNavigation.NEXT_PAGE);
        Timber.d("Swipe left");

        if (isOffscreenEdge()) {
          disableZoom();
        }
        break;
      }
      default:
        // Ignore other gestures
        break;
    }
  }

  @Override
  public boolean supportsSwipe() {
    return true;
  }

  @Override
  public void onZoomPan(float x, float y) {
    // At twice the initial zoom or more, a double tap resets to the initial zoom. With
    // initialZoomFactor 1.0, a zoom of 2.0 resets, while 1.5 zooms in again.
    if (zoomController.getZoomState().getZoom() >= currentZoomView.initialZoomFactor * 2.0) {
      resetZoomState(zoomController, currentZoomView.initialZoomFactor, currentZoomView.pivotX, currentZoomView.pivotY);

      if (zoomEnabled) {
        zoomOut();
      }
    } else {
      if (deviceHelper.isLandscape()) {
        // The tap point goes in as a fraction of the scroll view size, so x 540 on a width of 1080
        // gives 0.5. Only landscape also passes the selected page.
        zoomController.zoom(appConfig.getDoubleTapZoom(deviceHelper.isXLargeScreen(), deviceHelper.isLargeScreen()),
            x / pageScrollView.getWidth(), y / pageScrollView.getHeight(),
            pageScrollView.getData().getPageSelected(),
            deviceHelper.isLandscape(), appSettings.isHeightOptimized(appConfig.getHeightOptimizedDefault()));
      } else {
        zoomController.zoom(appConfig.getDoubleTapZoom(deviceHelper.isXLargeScreen(), deviceHelper.isLargeScreen()),
            x / pageScrollView.getWidth(), y / pageScrollView.getHeight(),
            deviceHelper.isLandscape(), appSettings.isHeightOptimized(appConfig.getHeightOptimizedDefault()));
      }

      if (!zoomEnabled) {
        zoomIn();
      }

      zoomController.getZoomState().notifyObservers();
    }

    // Runs after either branch so the layout follows the current zoomEnabled.
    applyZoomState(zoomEnabled);
  }

  @Override
  protected DialogPositionObject buildPositionObject(int xPos, int yPos) {
    // Maps a tap in view pixels to bitmap pixels. It subtracts the left margin, scales by bitmap
    // size over displayed size times zoom, then adds the source rectangle's origin. A bitmap must
    // be loaded, since its size is read directly.
    double zoomX = currentZoomView.getZoomState().getZoomX(currentZoomView.getAspectQuotient().getValue());
    double imgWidth = currentZoomView.getBitmap().getWidth();

    double imgViewWidth = currentZoomView.getWidth();
    int srcRectLeft = currentZoomView.getmRectSrc().left;
    int srcRectTop = currentZoomView.getmRectSrc().top;

    double zoomY = currentZoomView.getZoomState().getZoomY(currentZoomView.getAspectQuotient().getValue());
    double imgHeight = currentZoomView.getBitmap().getHeight();
    double imgViewHeight = currentZoomView.getHeight();

    Page pageSelected = currentZoomView.getSelectedPage();

    // The margin is 0 while zoomed and 30 otherwise. First and last pages use the destination
    // rectangle width instead. A first page skips the last-page check through the labeled break,
    // and a last page sets the margin to 60 whatever the zoom.
    double leftBitmapOffset = zoomEnabled ? 0 : 30;
    that:
    {
      if (currentZoomView.isFirstPage) {
        imgViewWidth = currentZoomView.getmRectDst().right - currentZoomView.getmRectDst().left;
        break that;
      }
      if (currentZoomView.isLastPage) {
        imgViewWidth = currentZoomView.getmRectDst().right - currentZoomView.getmRectDst().left;
        leftBitmapOffset = 60;
      }
    }
    // With xPos 130, margin 30, bitmap width 2000, view width 1000, zoomX 1 and source left 0,
    // this gives ceil(100 × 2) = 200.
    double leftOffset = Math.ceil((xPos - leftBitmapOffset) * (imgWidth / (imgViewWidth * zoomX)) + srcRectLeft);

    // The vertical offset is the destination rectangle's top plus the parent's top padding. With
    // yPos 250, offset 50, bitmap height 3000, view height 1500, zoomY 1 and source top 0, the
    // result is 400.
    int additional = currentZoomView.getmRectDst().top + ((View) currentZoomView.getParent()).getPaddingTop();
    double topOffset = Math.ceil(((double) (yPos - additional)) * (imgHeight / (imgViewHeight * zoomY)) + srcRectTop);

    return new DialogPositionObject(pageSelected, leftOffset, topOffset,
        imgWidth, imgViewWidth, imgHeight, imgViewHeight, zoomY, zoomX, leftBitmapOffset, 0.0,
        srcRectLeft, srcRectTop);
  }

  @Override
  public void onZoomStateChanged() {
    // Zoom mode starts once zoom exceeds the initial factor and ends only when zoom equals that
    // factor exactly; any other zoom leaves the mode unchanged.
    if (!zoomEnabled && currentZoomView.getZoomState().getZoom() > currentZoomView.initialZoomFactor) {
      zoomIn();
    } else if (zoomEnabled && currentZoomView.getZoomState().getZoom() == currentZoomView.initialZoomFactor) {
      zoomOut();
    }

    applyZoomState(zoomEnabled);
  }

  @Override
  protected void zoomIn() {
    super.zoomIn();

    // Both branches widen the page's parent by 60 pixels from its current width and make the page
    // view fill it, so two zoomIn calls without a zoomOut widen it twice.
    if (!currentZoomView.isLastPage) {
      LinearLayout.LayoutParams currentZoomLayourParams =
          new LinearLayout.LayoutParams(currentZoomView.getWidth() + 60, currentZoomView.getHeight());

      ((View) currentZoomView.getParent()).setLayoutParams(currentZoomLayourParams);

      FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      currentZoomView.setLayoutParams(vLayoutParams);

      // Request to redraw view
      currentZoomView.invalidate();
      // The scroll moves 30 pixels to match; the last page skips this and runs SmartphoneDelayTask
      // instead.
      shiftScroll(30);
    } else {
      LinearLayout.LayoutParams currentZoomLayourParams =
          new LinearLayout.LayoutParams(currentZoomView.getWidth() + 60, currentZoomView.getHeight());

      ((View) currentZoomView.getParent()).setLayoutParams(currentZoomLayourParams);

      FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      currentZoomView.setLayoutParams(vLayoutParams);

      new SmartphoneDelayTask(this).execute((Void[]) null);
    }
  }

  @Override
  protected void zoomOut() {
    super.zoomOut();

    // Mirrors zoomIn by taking 60 pixels off the parent's current width; only pages other than the
    // last shift the scroll back by 30.
    if (!currentZoomView.isLastPage) {
      LinearLayout.LayoutParams currentZoomLayourParams =
          new LinearLayout.LayoutParams(currentZoomView.getWidth() - 60, currentZoomView.getHeight());

      ((View) currentZoomView.getParent()).setLayoutParams(currentZoomLayourParams);

      FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      currentZoomView.setLayoutParams(vLayoutParams);

      // Request to redraw view
      currentZoomView.invalidate();
      pageScrollView.invalidate();
      shiftScroll(-30);
    } else {
      LinearLayout.LayoutParams currentZoomLayourParams =
          new LinearLayout.LayoutParams(currentZoomView.getWidth() - 60, currentZoomView.getHeight());

      ((View) currentZoomView.getParent()).setLayoutParams(currentZoomLayourParams);

      FrameLayout.LayoutParams vLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      currentZoomView.setLayoutParams(vLayoutParams);

      // Request to redraw view
      currentZoomView.invalidate();
      pageScrollView.invalidate();
    }
  }

  /**
   * Whether the visible part of the bitmap is within 10 pixels of its left or right edge.
   */
  private boolean isOffscreenEdge() {
    Bitmap bitmap = currentZoomView.getBitmap();

    if (bitmap != null) {
      int width = bitmap.getWidth();
      Rect rect = currentZoomView.getmRectSrc();

      // A bitmap width of 1000 with source right 995 gives 1005 > 1000, which is true; left 5
      // gives -5 < 0, also true. With no bitmap the result is false.
      return rect.right + 10 > width || rect.left - 10 < 0;
    }
    return false;
  }

  public void nextPageButtonPressed(View v) {
    // Zoom is turned off before moving, and the source index comes from the scroll view rather
    // than currentPage.
    disableZoom();

    // Switch to next page
    scrollPreviousNext(pageScrollView.getPageIndex(), PageNavigation.NEXT_PAGE);
  }

  public void previousPageButtonPressed(View v) {
    disableZoom();

    // Switch to previous page
    scrollPreviousNext(pageScrollView.getPageIndex(), PageNavigation.PREVIOUS_PAGE);
  }

  public void activateZooming(View v) {
    enableZoom();
  }

  @Override
  protected void scrollPreviousNext(int sourcePage, PageNavigation navigation) {
    // Row width is read before super.scrollPreviousNext. 30 pixels always come off, plus 60 more
    // while zoomed, the amount zoomIn adds to the page's parent.
    float pageWidth = pageScrollView.getLinearLayout().getMeasuredWidth() - 30;
    pageWidth -= zoomEnabled ? 60 : 0;

    super.scrollPreviousNext(sourcePage, navigation);

    // Width per page: measured 3030, unzoomed, with 3 children gives 3000 / 3 = 1000.
    float width = pageWidth / pageScrollView.getLinearLayout().getChildCount();

    // The old currentPage is kept for the thumbnail refresh. The target stays sourcePage when no
    // move is possible, so the scroll goes back to the source page.
    int currentPageIndex = currentPage;
    int targetPageIndex = sourcePage;

    switch (navigation) {
      case NEXT_PAGE: {
        // Moves only when another page exists after sourcePage; the scroll view supplies the
        // target index and currentPage goes up by one.
        if (sourcePage + 1 < issue.getNumberOfPages()) {
          targetPageIndex = pageScrollView.nextPageIndex();
          currentPage++;
          Page page = pageScrollView.getNextPage()[0];

          if (page != null) {
            Timber.d("## scrollPreviousNext: horizontalScrollView.getNextPage()[0]: " + page.getId());
          } else {
            Timber.e("## scrollPreviousNext: no page found");
          }
          pageScrollView.selectPage(pageScrollView.getNextPage()[0], targetPageIndex);
          pageScrollView.setFocusToPageOnScrollFinished(true);
        }
        break;
      }
      case PREVIOUS_PAGE: {
        // Moving back needs a previous page from the scroll view and currentPage above 0.
        if (pageScrollView.getPreviousPage() != null && currentPage > (0)) {
          targetPageIndex = pageScrollView.previousPageIndex();
          currentPage--;
          pageScrollView.selectPage(pageScrollView.getPreviousPage()[(0)], targetPageIndex);
          pageScrollView.setFocusToPageOnScrollFinished(true);
        }
        break;
      }
      default:
        break;
    }

    float scrollX = targetPageIndex * width;
    int offsetX = (int) scrollX;

    Timber.d("scrollPreviousNext smoothScrollTo " + scrollX);

    // Clamps to the last screenful. In the example above, target 2 gives 2000, and 3030 minus a
    // 1080 display gives 1950, so 1950 is used.
    if (offsetX > pageScrollView.getLinearLayout().getMeasuredWidth() - display.getWidth()) {
      offsetX = pageScrollView.getLinearLayout().getMeasuredWidth() - display.getWidth();
    }

    // With zoom on and no navigation, the saved horizontal position is restored instead.
    offsetX = zoomEnabled && navigation == PageNavigation.NONE ? savedScrollX : offsetX;
    pageScrollView.scrollToOffset(offsetX, (0));

    // Old and new indexes go in, so thumbnails refresh only when the page actually changed.
    scrollThumbnailsAround(currentPageIndex, targetPageIndex);
    applyZoomState(zoomEnabled);

    Timber.d(TAG, "### scrollToPage b: " + targetPageIndex);
    tocList.setSelection(targetPageIndex, true);
    updateSelectedPage(pageScrollView.getSelectedPage(), null);

    handlePageChanged(pageScrollView.getSelectedPage());
  }

  public void scrollThumbnailsAround(int pagePrev, int pageCurrent) {
    LinearLayout thumbContainer = findViewById(R.id.scroll_view);

    // Covers the page before, the target and the page after. For pageCurrent 0 this visits -1,
    // which the bounds check skips, then 0 and 1. Nothing refreshes when pagePrev equals
    // pageCurrent, and only the view at pageCurrent is flagged as current.
    for (int index = pageCurrent - 1; index < pageCurrent + 2; index++) {
      // Check for array out of bounds
      if (index >= 0 && index <= thumbContainer.getChildCount() - 1) {
        FrameLayout thumbLayout = (FrameLayout) thumbContainer.getChildAt(index);
        if (thumbLayout != null) {
          ImageZoomView imageZoomView = (ImageZoomView) thumbLayout.getChildAt(0);
          if (imageZoomView != null && pagePrev != pageCurrent) {
            refreshPageView(imageZoomView, index == pageCurrent);
          }
        }
      }
    }
  }

  @Override
  public void onPageSelected(int targetPageIndex, Page targetPage) {
    super.onPageSelected(targetPageIndex, targetPage);

    // Only a different page with an attached scroll view moves; the zoom state is applied in every
    // case.
    if (currentPage != targetPageIndex && pageScrollView != null) {
      pageScrollView.setFocusToPageOnScrollFinished(true);
      pageScrollView.selectPage(targetPage, targetPageIndex);

      float width = pageScrollView.getLinearLayout().getMeasuredWidth();
      float count = pageScrollView.getLinearLayout().getChildCount();

      // The offset is (row width - 30) / child count × index. A width of 2030 with 2 children
      // gives 1000 per page, so index 1 gives 1000, which is then clamped to 2030 minus a 1080
      // display, 950.
      width = width - 30;
      width = width / count;
      width = width * targetPageIndex;
      int offsetX = (int) width;

      if (offsetX > pageScrollView.getLinearLayout().getMeasuredWidth() - display.getWidth()) {
        offsetX = pageScrollView.getLinearLayout().getMeasuredWidth() - display.getWidth();
      }

      // Captured before currentPage is overwritten, so the thumbnail refresh sees both the old and
      // new index.
      int sourcePageIndex = currentPage;

      pageScrollView.scrollToOffset(offsetX, (0));

      currentPage = targetPageIndex;
      pageScrollView.setPageIndex(targetPageIndex);

      scrollThumbnailsAround(sourcePageIndex, targetPageIndex);
      updateSelectedPage(pageScrollView.getSelectedPage(), null);

      handlePageChanged(pageScrollView.getSelectedPage());
    }

    applyZoomState(zoomEnabled);
  }
}
