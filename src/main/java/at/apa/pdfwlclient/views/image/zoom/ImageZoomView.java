/*
 * Displays a page bitmap zoomed and panned by a ZoomState, drawing only the part of the bitmap
 * that the state's zoom and offsets select. setImage can paint add-on icons and block outlines
 * onto a mutable copy, records the page size, and passes view and bitmap sizes to the ZoomViewport
 * before notifying its observers. onLayout refreshes those sizes on every layout pass. The view
 * observes whichever ZoomState setZoomState gives it and redraws on every notification; onDraw
 * treats the offsets as fractions of the image and clips the resulting source rectangle to the
 * bitmap. All instances share the first destination top and bottom through static fields of
 * BaseJPGViewerActivity.
 */
package at.apa.pdfwlclient.views.image.zoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.ordering.BlockComparator;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.util.BitmapUtil;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class ImageZoomView extends AppCompatImageView implements Observer {

    protected Context context;
    protected ZoomState zoomState;
    protected WeakReference<Bitmap> bitmapRef;
    /**
     * Bitmap filtering smooths the scaled drawing in onDraw; the same Paint is reused on every
     * frame.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * onDraw rewrites these on every frame to avoid allocations; the getters return these same
     * live instances, so callers see the values of the last frame.
     */
    private final Rect rectSrc = new Rect();
    private final Rect rectDst = new Rect();
    /**
     * Filled by setImage and onLayout; its getAspect value sets the zoom ratios used in onDraw.
     */
    protected final ZoomViewport aspectQuotient = new ZoomViewport();

    /**
     * Set only through setSelected, which does not call super, so View's own selected state is
     * left untouched.
     */
    boolean selected;
    public boolean doublePage;
    public boolean secondPage;
    /**
     * Bitmap size recorded by setImage after the overlays are painted; for bitmaps wider than 1000
     * px, onDraw uses these instead of the live bitmap size.
     */
    double pageWidth = 0;
    double pageHeight = 0;
    private Page selectedPage;
    public boolean spreadMode = false;
    public int minZoomLevel = 0;
    public int maxZoomLevel = 0;
    /**
     * onDraw compares zoomState.getZoom() with this by exact equality to decide whether to pin the
     * destination to the recorded top.
     */
    public double initialZoomFactor = 0;

    public double pivotX = 0;
    public double pivotY = 0;

    /** Whether the view shows the first or the last page of the strip. */
    public boolean isFirstPage;
    public boolean isLastPage;

    AppSettings settings;
    AppConfig appConfig;
    PageReadyBus pageReadyBus;
    DeviceHelper deviceHelper;
    MenuHelper menuHelper;
    FileStorage fileStorage;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        registerWithActivity(context);

    }

    public ImageZoomView(Context context) {
        super(context);
        this.context = context;
        registerWithActivity(context);

    }

    /**
     * The cast throws ClassCastException for any other context. Injection fills settings,
     * appConfig, deviceHelper and menuHelper, which onDraw, onLayout and drawAddOns
     * dereference without null checks.
     */
    public void registerWithActivity(Context activity) {
        ((BaseJPGViewerActivity) activity).getComponent().inject(this);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public Rect getmRectSrc() {
        return rectSrc;
    }

    public Rect getmRectDst() {
        return rectDst;
    }

    public Page getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(Page selectedPage) {
        this.selectedPage = selectedPage;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    /**
     * Collects the blocks that get an add-on icon. For each news item with add-ons, its assigned
     * blocks are sorted with BlockComparator and only the last is kept; then every block with its
     * own add-ons is appended. A block that meets both rules appears twice, and a news item with
     * no assigned blocks adds nothing.
     */
    protected Vector<Block> getBlocksWithAddOns(Page page) {
        Vector<Block> addOnBlocks = new Vector<Block>();
        page.getNewsItemList();
        for (NewsItem newsItem : page.getNewsItemList()) {
            List<Block> individualBlocks = new ArrayList<Block>();
            for (Block dbBlock : page.getDbBlockList()) {
                // Blocks are matched to news items by id; a block with no assigned item fails
                // equals and is skipped, while a news item with a null id throws here.
                if (!newsItem.getId().equals(dbBlock.getAssignedNewsItem())) {
                    continue;
                }
                if (newsItem.getAddOnList() == null || (newsItem.getAddOnList().size() <= 0)) {
                    continue;
                }
                individualBlocks.add(dbBlock);
            }
            if (individualBlocks.size() <= 0) {
                continue;
            }
            // Only the last block after sorting carries the news item's icon, so each item shows
            // one icon.
            Collections.sort(individualBlocks, new BlockComparator());
            addOnBlocks.add(individualBlocks.get(individualBlocks.size() - 1));
        }


        for (Block dbBlock : page.getDbBlockList()) {

            if (dbBlock.getAddOnList() == null || (dbBlock.getAddOnList().size() <= 0)) {
                continue;
            }
            addOnBlocks.add(dbBlock);
        }
        return addOnBlocks;
    }


    /**
     * The bitmap is held only weakly; once it is collected, onDraw draws nothing. Overlays are
     * drawn only when a page is selected, and block frames only when isShowBlockOutlines is set.
     */
    public void setImage(Bitmap bitmap) {
        // Assigned before the null check, so a null bitmap still replaces the previous reference.
        bitmapRef = new WeakReference<Bitmap>(bitmap);
        if (bitmapRef.get() != null) {

            if (this.selectedPage != null) {
                // Painting needs a mutable bitmap. Copying here means drawAddOns and
                // drawBlockFrames paint onto this same copy, which is then what setImageBitmap
                // shows.
                if (!bitmap.isMutable()) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                }
                // Because the bitmap is already mutable, both calls return a weak reference to it,
                // so bitmapRef ends up pointing at the painted copy.
                bitmapRef = drawAddOns(bitmap, selectedPage, false);
                if (settings.isShowBlockOutlines()) {
                    bitmapRef = drawBlockFrames(bitmap, selectedPage, false);
                }
            }

            // Read after the copy, which keeps the original dimensions.
            pageWidth = bitmap.getWidth();
            pageHeight = bitmap.getHeight();
            setImageBitmap(bitmap);
            invalidate();

            // The local variable keeps a strong reference, so get() cannot return null here.
            // getWidth() and getHeight() are 0 before the first layout, and onLayout sets the size
            // again.
            aspectQuotient.setSize(getWidth(), getHeight(), bitmapRef.get().getWidth(), bitmapRef.get().getHeight());
            Timber.d("getWidth: " + getWidth() + "getHeight: " + getHeight());
            aspectQuotient.notifyObservers();

        } else {
            setImageBitmap(null);
        }
    }

    /**
     * Returns null both before setImage and after the weakly held bitmap has been collected.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (bitmapRef != null) {
            bitmap = bitmapRef.get();
        }
        return bitmap;
    }

    /**
     * Moves the observer registration from the old state to the new one, so only one state
     * triggers redraws; a null argument throws at addObserver.
     */
    public void setZoomState(ZoomState zoomState) {
        if (this.zoomState != null) {
            this.zoomState.deleteObserver(this);
        }
        this.zoomState = zoomState;
        zoomState.addObserver(this);
        invalidate();
    }

    public ZoomViewport getAspectQuotient() {
        return aspectQuotient;
    }

    /**
     * To avoid allocations, reuse the member variables rectSrc and rectDst for calculating the int based source and destination rects. Note that this - performance optimization - is thread
     * safe, as onDraw is only called from within the UI thread.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a live bitmap and a zoom state are both present.
        if (bitmapRef != null && bitmapRef.get() != null && zoomState != null) {

            Bitmap bitmap = bitmapRef.get();
            double aspectQuotient = this.aspectQuotient.getAspect();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            final int imageWidth;
            final int imageHeight;
            // Bitmaps wider than 1000 px are measured with pageWidth and pageHeight from setImage;
            // narrower ones use their own size.
            if (bitmap.getWidth() > 1000) {

                imageWidth = (int) pageWidth;
                imageHeight = (int) pageHeight;
            } else if (bitmap.getWidth() > 2000) {
                imageWidth = (int) pageWidth;
                imageHeight = (int) pageHeight;
            } else {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }

            int width = getWidth();
            int height = getHeight();
            double positionX = zoomState.getOffsetX();
            double positionY = zoomState.getOffsetY();
            // zoomX and zoomY are screen pixels per bitmap pixel. Dividing the view size by them
            // gives imageWidth / ratio bitmap pixels, so the visible fraction of the image is 1 /
            // ratio.
            double imageSideRatioWidth = zoomState.clampZoomIn(aspectQuotient);
            double imageSideRatioHeight = zoomState.clampZoomOut(aspectQuotient);
            double zoomX = width * imageSideRatioWidth / imageWidth;
            double zoomY = height * imageSideRatioHeight / imageHeight;

            // The source rect is centred on the offset point. Example: imageWidth 1000, view width
            // 500 and ratio 1 give zoomX 0.5; with offsetX 0.5, left = 500 - 500 = 0 and right = 0
            // + 1000, the full width.
            rectSrc.top = (int) (imageHeight * positionY - height / (zoomY * 2));
            rectSrc.left = (int) (imageWidth * positionX - width / (zoomX * 2));
            rectSrc.bottom = (int) (rectSrc.top + height / zoomY);
            rectSrc.right = (int) (rectSrc.left + width / zoomX);

            // The destination uses the view's top and bottom in parent coordinates. On a
            // smartphone a double page is shifted 30 px right while keeping its width.
            if (deviceHelper.isLandscape()) {
                rectDst.left = 0;
                rectDst.top = getTop();
                rectDst.right = getWidth();
                rectDst.bottom = getBottom();
                if (deviceHelper.isSmartPhone() && doublePage) {
                    rectDst.left += 30;
                    rectDst.right += 30;
                }
            } else {
                // Portrait widths: in spread mode, a page that is neither doublePage nor
                // secondPage spans twice the display width less 60 px. On smartphones, single
                // pages lose 30 px at the right while double or second pages keep the full width.
                // On other devices only double pages lose 30 px.
                rectDst.left = 0;
                rectDst.top = getTop();
                if (spreadMode && !doublePage && !secondPage) {
                    rectDst.right = (display.getWidth() * 2) - 60;
                } else if (deviceHelper.isSmartPhone()) {
                    if (doublePage || secondPage) {
                        rectDst.right = getWidth();
                    } else {
                        rectDst.right = getWidth() - 30;
                    }
                } else {
                    if (doublePage) {
                        rectDst.right = getWidth() - 30;
                    } else {
                        rectDst.right = getWidth();
                    }
                }
                rectDst.bottom = getBottom();
                if (deviceHelper.isSmartPhone() && doublePage) {
                    rectDst.left += 30;
                    rectDst.right += 30;
                }
            }

            // Where the source rect runs past the bitmap, it is cut back and the matching
            // destination edge moves by the cut amount times the zoom, so the visible part keeps
            // its screen position. Example: left -100 with zoomX 0.5 moves the destination's left
            // edge 50 px right, leaving blank space.
            if (rectSrc.left < 0) {
                rectDst.left += -rectSrc.left * zoomX;
                rectSrc.left = 0;
            }
            if (rectSrc.right > imageWidth) {
                rectDst.right -= (rectSrc.right - imageWidth) * zoomX;
                rectSrc.right = imageWidth;
            }
            if (rectSrc.top < 0) {
                rectDst.top += -rectSrc.top * zoomY;
                rectSrc.top = 0;
            }
            if (rectSrc.bottom > imageHeight) {
                rectDst.bottom -= (rectSrc.bottom - imageHeight) * zoomY;
                rectSrc.bottom = imageHeight;

            }

            // The first draw that finds the static top at 0 records top and bottom for every view.
            // Later draws at exactly the initial zoom pin the top to the recorded value and move
            // the bottom by the same amount, keeping the height. Example: recorded 100, current
            // 120 gives heightOffset -20. If the recorded top is itself 0, recording repeats on
            // every draw.
            int heightOffset = 0;
            if (BaseJPGViewerActivity.initialRectDstTop == 0) {
                BaseJPGViewerActivity.initialRectDstBottom = rectDst.bottom;
                BaseJPGViewerActivity.initialRectDstTop = rectDst.top;
            } else {
                if (zoomState.getZoom() == initialZoomFactor) {
                    if (rectDst.top != BaseJPGViewerActivity.initialRectDstTop) {
                        heightOffset = BaseJPGViewerActivity.initialRectDstTop - rectDst.top;
                        rectDst.top = BaseJPGViewerActivity.initialRectDstTop;
                    }
                    rectDst.bottom = rectDst.bottom + heightOffset;
                }
            }

            canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);

        }
    }

    /**
     * Keeps the viewport in step with the new view size, 30 px narrower for a double page on a
     * smartphone, then notifies its observers.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapRef != null && bitmapRef.get() != null) {
            Bitmap bitmap = bitmapRef.get();
            if (doublePage) {
                if (deviceHelper.isSmartPhone()) {
                    aspectQuotient.setSize(right - left - 30, bottom - top, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    aspectQuotient.setSize(right - left, bottom - top, bitmap.getWidth(), bitmap.getHeight());
                }
            } else {
                aspectQuotient.setSize(right - left, bottom - top, bitmap.getWidth(), bitmap.getHeight());
            }

            aspectQuotient.notifyObservers();
        }
    }

    /**
     * Paints one overlay icon onto the bitmap for each block from getBlocksWithAddOns and returns
     * a weak reference to the painted bitmap. A mutable input is painted in place; an immutable
     * one is copied first.
     */
    protected WeakReference drawAddOns(Bitmap originalBitmap,
                                       final Page selectedPage, boolean switchOrder) {

        final WeakReference<Bitmap> returnBitmap;
        if (!originalBitmap.isMutable()) {
            Bitmap mutableBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
            returnBitmap = new WeakReference<Bitmap>(mutableBitmap);
        } else {
            returnBitmap = new WeakReference<Bitmap>(originalBitmap);
        }

        // With switchOrder, every icon is shifted right by one page width.
        int offset = switchOrder ? (int) selectedPage.getWidth() : 0;
        float pageWidth = (float) selectedPage.getWidth();
        float pageHeight = (float) selectedPage.getHeight();

        Resources resources = getResources();
        Canvas canvas = new Canvas(returnBitmap.get());

        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // Icon size is the dimension resource scaled by the view's horizontal scale. Block edges
        // are multiplied by page size and view scale, so block coordinates are treated as
        // fractions of the page.
        float addOnSize = resources.getDimension(R.dimen.ereader_addon_size);
        addOnSize = addOnSize * scaleX;

        resources = getResources();

        Vector<Block> rotBlocks = getBlocksWithAddOns(selectedPage);

        for (Block rotBlock : rotBlocks) {
            float blockTop = rotBlock.getBlockTopLeftY();
            float blockLeft = rotBlock.getBlockTopLeftX();
            float blockBottom = rotBlock.getBlockBottomRightY();
            float blockRight = rotBlock.getBlockBottomRightX();
            float w = blockRight - blockLeft;
            float h = blockBottom - blockTop;
            float rightWidth = Math.round(w * pageWidth * scaleX);
            float downWidth = Math.round(h * pageHeight * scaleY);

            float adjustedLeft = blockLeft * pageWidth * scaleX;
            float adjustedRight = blockRight * pageWidth * scaleX;
            float adjustedTop = blockTop * pageHeight * scaleY;
            float adjustedBottom = blockBottom * pageHeight * scaleY;

            // A block's own add-ons take precedence; otherwise the add-ons of the news item it is
            // assigned to are used. A block with neither is skipped.
            List<AddOn> addonList = rotBlock.getAddOnList();
            if (addonList == null || addonList.size() <= 0) {
                for (NewsItem newsItem : selectedPage.getNewsItemList()) {
                    if (newsItem.getId().equals(rotBlock.getAssignedNewsItem())) {
                        addonList = newsItem.getAddOnList();
                        break;
                    }
                }
            }
            if (addonList == null || addonList.size() <= 0) {
                continue;
            }

            // Only the first add-on's type chooses the icon (video, slideshow or weblink); any
            // other type leaves the resource id at -1.
            AddOn.TYPE addonType = addonList.get(0).getEnumType();

            int overlayRessourceID = -1;
            if (addonType.equals(AddOn.TYPE.video)) {
                overlayRessourceID = R.drawable.overlay_play;
            } else if (addonType.equals(AddOn.TYPE.slideshow)) {
                overlayRessourceID = R.drawable.overlay_slide;
            } else if (addonType.equals(AddOn.TYPE.weblink)) {
                overlayRessourceID = R.drawable.overlay_mehr;
            }

            /** X Start position */
            float xStart = 0;
            // The configured position sets the icon corner. top_right and bottom_right align the
            // icon's right edge with the block's, and bottom_right also aligns the bottom edges.
            // Example: adjustedRight 600 and addOnSize 48 give xStart 552. Any other value leaves
            // the icon at 0,0; a null value throws at equals.
            String overlayPosition = appConfig.getEpaperOverlayIconPos();

            if (overlayPosition.equals("top_left")) {
                xStart = adjustedLeft;
            } else if (overlayPosition.equals("bottom_right")) {
                xStart = adjustedRight - addOnSize;
            } else if (overlayPosition.equals("top_right")) {
                xStart = adjustedRight - addOnSize;
            }

            float yStart = 0;
            if (overlayPosition.equals("top_left")) {
                yStart = adjustedTop;
            } else if (overlayPosition.equals("bottom_right")) {
                yStart = adjustedBottom - addOnSize;
            } else if (overlayPosition.equals("top_right")) {
                yStart = adjustedTop;
            }

            int intColorBg = resources.getColor(R.color.ereader_addonicons_background);
            int intColorTint = resources.getColor(R.color.ereader_addonicons_tint);

            // Icon bilden
            Bitmap icon = BitmapUtil.createOverlayIcon(getContext(), this.menuHelper, overlayRessourceID, intColorBg, intColorTint, (int) addOnSize);
            Bitmap modifiedIcon = BitmapUtil.applyOpacity(icon, appConfig.getEpaperOverlayIconOpacity());

            Paint pBio2 = new Paint(Paint.FILTER_BITMAP_FLAG);
            Timber.d("showAddOns() type: %s x: %s y: %s", addonType.name(), xStart, yStart);

            // Only x receives the page offset; y is never shifted.
            canvas.drawBitmap(modifiedIcon, xStart + offset, yStart, pBio2);
        }

        return returnBitmap;

    }

    /**
     * Outlines every block of the page in red at 3 px and labels it with its assigned news item
     * id. Coordinates are scaled by page size only, not by the view scale used for the icons, and
     * are shifted one page width right when switchOrder is set. Returns a weak reference to the
     * painted bitmap, copying it first when it is immutable.
     */
    protected WeakReference drawBlockFrames(Bitmap originalBitmap,
                                            final Page selectedPage, boolean switchOrder) {
        final WeakReference<Bitmap> mutableBitmap;
        if (!originalBitmap.isMutable()) {
            mutableBitmap = new WeakReference<Bitmap>(originalBitmap.
                    copy(originalBitmap.getConfig(), true));
        } else {
            mutableBitmap = new WeakReference<Bitmap>(originalBitmap);
        }

        Resources resources = getResources();
        Canvas canvas = new Canvas(mutableBitmap.get());
        mutableBitmap.get().getScaledWidth(canvas);
        float bitMapXValue = 0;
        if (switchOrder) {
            bitMapXValue = (float) selectedPage.getWidth();
        }
        float pageWidth = (float) selectedPage.getWidth();
        float pageHeight = (float) selectedPage.getHeight();

        float scaleX = getScaleX();

        for (Block rotBlock : selectedPage.getDbBlockList()) {
            float startx = rotBlock.getBlockTopLeftX();
            float starty = rotBlock.getBlockTopLeftY();
            float stopx = rotBlock.getBlockBottomRightX();
            float stopy = rotBlock.getBlockBottomRightY();
            Paint p = new Paint();
            p.setColor(Color.RED);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(3);
            startx = startx * pageWidth + bitMapXValue;
            starty = starty * pageHeight;
            stopx = stopx * pageWidth + bitMapXValue;
            stopy = stopy * pageHeight;

            canvas.drawRect(startx, starty, stopx, stopy, p);

            drawBlockText(canvas, rotBlock, startx, starty);
        }
        return mutableBitmap;
    }

    /**
     * Draws the id 10 px right and 30 px below the block's top-left corner, so the 32 px text sits
     * inside the frame; blocks with no assigned news item get no label.
     */
    private void drawBlockText(Canvas canvas, Block dbBlock, float x, float y) {
        if (dbBlock.getAssignedNewsItem() != null) {

            Paint p = new Paint();
            p.setColor(Color.RED);
            p.setTextSize(32);
            x = x + 10;
            y = y + 30;
            canvas.drawText(dbBlock.getAssignedNewsItem(), x, y, p);
        }
    }

    /**
     * Overrides View without calling super, so the view's selected drawable state does not change.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Runs on every ZoomState notification; the new zoom and offsets are read on the next onDraw.
     */
    public void update(Observable observable, Object data) {
        invalidate();
    }

    public ZoomState getZoomState() {
        return zoomState;
    }

    public double getInitialZoomFactor() {
        return initialZoomFactor;
    }

    /**
     * Drops the view's references to its drawable and background before detaching, so the view no
     * longer holds the bitmap.
     */
    @Override
    protected void onDetachedFromWindow() {
        setImageDrawable(null);
        setBackgroundDrawable(null);
        super.onDetachedFromWindow();
    }
}
