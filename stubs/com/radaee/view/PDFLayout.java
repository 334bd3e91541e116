// Stand-in for RadaeePDF's PDFLayout (com.radaee.view.PDFLayout), in the customised form the reader
// calls: places the pages of one view pager item in a content area, keeps its scale (minimum: the
// pages fit the view) and the view's scroll position, and maps view points to page points.
package com.radaee.view;

import android.content.Context;
import android.graphics.Canvas;

import com.radaee.pdf.Document;

public abstract class PDFLayout {

    /** A point on a page: the page's index in the layout and its coordinates in points. */
    public static class PDFPos {
        public int pageno;
        public float x;
        public float y;
    }

    /** The view the layout draws into (PDFLayoutView). */
    public interface LayoutListener {
        int getWidth();

        int getHeight();

        void invalidate();
    }

    protected final Context context;
    protected VPage[] pages = new VPage[0];
    protected LayoutListener listener;
    protected int gap;
    protected int viewWidth;
    protected int viewHeight;
    protected int contentWidth;
    protected int contentHeight;
    protected int x;
    protected int y;
    protected float scale;
    protected float minScale;
    protected PDFPos zoomPos;

    protected PDFLayout(Context context) {
        this.context = context;
    }

    /**
     * Opens the documents of one item: left and right may be null; the customised layouts take the
     * device type, the single-page mode, the double-page flag and the item's side as well.
     */
    public abstract void vOpen(Document left, Document right, boolean tablet, boolean singlePageMode, boolean doublePage,
                               APAPDFViewPagerPositionHolder.PagePosition position, int gap, int backgroundColor,
                               LayoutListener listener);

    /** Places the pages at the current scale and sets contentWidth and contentHeight. */
    protected abstract void layoutPages();

    /** The scale at which all pages fit into a view of width by height pixels. */
    protected abstract float fitScale(int width, int height);

    /** Fits the pages to a view of width by height pixels, keeping the zoom factor. */
    public void vResize(int width, int height) {
        if (width <= 0 || height <= 0 || pages.length == 0) {
            viewWidth = width;
            viewHeight = height;
            return;
        }
        float zoom = minScale > 0 ? scale / minScale : 1;
        viewWidth = width;
        viewHeight = height;
        minScale = fitScale(width, height);
        scale = minScale * zoom;
        layoutPages();
        clampScroll();
    }

    public void recyclePDFLayout() {
        pages = new VPage[0];
        zoomPos = null;
        x = 0;
        y = 0;
    }

    public VPage vGetPage(int index) {
        return index >= 0 && index < pages.length ? pages[index] : null;
    }

    public Document vGetDoc() {
        return pages.length > 0 ? pages[0].doc : null;
    }

    public int vGetX() {
        return x;
    }

    public int vGetY() {
        return y;
    }

    public void vSetY(int y) {
        this.y = y;
        clampScroll();
    }

    public int vGetWidth() {
        return viewWidth;
    }

    public int vGetHeight() {
        return viewHeight;
    }

    /** The width of all pages with their gaps at the current scale. */
    public int vGetTWidth() {
        return contentWidth;
    }

    public int vGetPageGap() {
        return gap;
    }

    public float vGetScale() {
        return scale;
    }

    public float vGetMinScale() {
        return minScale;
    }

    public float vGetMaxScale() {
        return minScale * 4;
    }

    /** The current scale as a multiple of the minimum one. */
    public float vGetZoom() {
        return minScale > 0 ? scale / minScale : 1;
    }

    /** The page point zoomed around while zoomed in, else null. */
    public PDFPos vGetZoomPos() {
        return zoomPos;
    }

    /** The page point under the view point vx, vy (the nearest page when between pages). */
    public PDFPos vGetPos(int vx, int vy) {
        if (pages.length == 0 || scale <= 0) {
            return null;
        }
        int cx = vx + x;
        int cy = vy + y;
        VPage page = pages[0];
        for (VPage candidate : pages) {
            if (cx >= candidate.x) {
                page = candidate;
            }
        }
        PDFPos pos = new PDFPos();
        pos.pageno = page.pageno;
        pos.x = (cx - page.x) / scale;
        pos.y = page.heightInPoints() - (cy - page.y) / scale;
        return pos;
    }

    /** Scrolls so that the page point pos lies under the view point vx, vy. */
    public void vSetPos(int vx, int vy, PDFPos pos) {
        VPage page = vGetPage(pos.pageno);
        if (page == null) {
            return;
        }
        x = Math.round(page.x + pos.x * scale) - vx;
        y = Math.round(page.y + (page.heightInPoints() - pos.y) * scale) - vy;
        clampScroll();
    }

    /** Scrolls to the right end (next half) or the left end (previous half) of the pages. */
    public void vSetSmoothPos(APAScrollDirection direction, int x, int y) {
        this.x = direction == APAScrollDirection.NEXT_PAGE ? contentWidth - viewWidth : 0;
        clampScroll();
        if (listener != null) {
            listener.invalidate();
        }
    }

    public void vZoomStart() {
    }

    public void vZoomEnd() {
    }

    /**
     * Sets the scale (bounded by the minimum and maximum; 0 means the minimum) and keeps the page
     * point pos under the view point vx, vy; without pos the view goes back to the top left.
     */
    public void vZoomSet(int vx, int vy, PDFPos pos, float newScale) {
        scale = Math.max(minScale, Math.min(newScale, vGetMaxScale()));
        layoutPages();
        if (pos != null && scale > minScale) {
            zoomPos = pos;
            vSetPos(vx, vy, pos);
        } else {
            zoomPos = null;
            x = 0;
            y = 0;
            clampScroll();
        }
    }

    public void vScrollTo(int x, int y) {
        this.x = x;
        this.y = y;
        clampScroll();
    }

    public void vDraw(Canvas canvas) {
        for (VPage page : pages) {
            page.draw(canvas, x, y);
        }
    }

    /** Keeps the view inside the content; content smaller than the view is centred by layoutPages. */
    protected void clampScroll() {
        x = Math.max(0, Math.min(x, contentWidth - viewWidth));
        y = Math.max(0, Math.min(y, contentHeight - viewHeight));
    }
}
