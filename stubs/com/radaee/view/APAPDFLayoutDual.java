// Stand-in for the reader's customisation of RadaeePDF (com.radaee.view.APAPDFLayoutDual): the
// pages of one view pager item (one document, or two side by side) in a row with a gap, centred in
// the view and scaled to fit it.
package com.radaee.view;

import android.content.Context;

import com.radaee.pdf.Document;

import java.util.ArrayList;
import java.util.List;

public class APAPDFLayoutDual extends PDFLayout {

    public APAPDFLayoutDual(Context context) {
        super(context);
    }

    /** Documents without pages (not loaded) are left out. */
    @Override
    public void vOpen(Document left, Document right, boolean tablet, boolean singlePageMode, boolean doublePage,
                      APAPDFViewPagerPositionHolder.PagePosition position, int gap, int backgroundColor,
                      LayoutListener listener) {
        this.gap = gap;
        this.listener = listener;
        List<VPage> list = new ArrayList<>();
        for (Document doc : new Document[] {left, right}) {
            if (doc != null && doc.GetPageCount() > 0) {
                list.add(new VPage(doc, list.size()));
            }
        }
        pages = list.toArray(new VPage[0]);
        minScale = 0;
        scale = 0;
        x = 0;
        y = 0;
        if (listener != null) {
            vResize(listener.getWidth(), listener.getHeight());
        }
    }

    /**
     * Sets how the pages are arranged; null arrangements (the only ones the reader passes) keep
     * the default row, which is the only arrangement the stand-in has.
     */
    public void vSetLayoutPara(boolean[] verts, boolean[] horzs, boolean flag) {
        layoutPages();
        clampScroll();
    }

    @Override
    protected float fitScale(int width, int height) {
        float pagesWidth = 0;
        float pagesHeight = 0;
        for (VPage page : pages) {
            pagesWidth += page.widthInPoints();
            pagesHeight = Math.max(pagesHeight, page.heightInPoints());
        }
        float gaps = gap * Math.max(0, pages.length - 1);
        return Math.min(Math.max(1, width - gaps) / pagesWidth, height / pagesHeight);
    }

    @Override
    protected void layoutPages() {
        int width = 0;
        int height = 0;
        for (VPage page : pages) {
            page.scale = scale;
            width += page.GetWidth();
            height = Math.max(height, page.GetHeight());
        }
        width += gap * Math.max(0, pages.length - 1);
        contentWidth = Math.max(width, viewWidth);
        contentHeight = Math.max(height, viewHeight);
        int left = Math.max(0, (viewWidth - width) / 2);
        for (int i = 0; i < pages.length; i++) {
            VPage page = pages[i];
            page.x = left;
            page.y = Math.max(0, (viewHeight - page.GetHeight()) / 2);
            left += page.GetWidth() + gap;
        }
    }
}
