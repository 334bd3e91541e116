// Stand-in for RadaeePDF's VPage (com.radaee.view.VPage): one page as the layout places it, in
// pixels of the layout's content (GetX, GetY, size at the current scale).
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Document;

public class VPage implements ILayoutView.IVPage {

    final Document doc;
    final int pageno;
    int x;
    int y;
    float scale;

    VPage(Document doc, int pageno) {
        this.doc = doc;
        this.pageno = pageno;
    }

    float widthInPoints() {
        return doc.GetPageWidth(0);
    }

    float heightInPoints() {
        return doc.GetPageHeight(0);
    }

    public int GetX() {
        return x;
    }

    public int GetY() {
        return y;
    }

    public int GetWidth() {
        return (int) (widthInPoints() * scale);
    }

    public int GetHeight() {
        return (int) (heightInPoints() * scale);
    }

    /** Page x in points to pixels from the page's left edge. */
    public float ToDIBX(float x) {
        return x * scale;
    }

    /** Page y in points (from the bottom) to pixels from the page's top edge. */
    public float ToDIBY(float y) {
        return (heightInPoints() - y) * scale;
    }

    /** Drawing is synchronous here, so a page is always finished. */
    @Override
    public boolean vFinished() {
        return true;
    }

    void draw(Canvas canvas, int scrollX, int scrollY) {
        doc.drawPage(0, canvas, x - scrollX, y - scrollY, scale);
    }
}
