// Stand-in for the reader's customisation of RadaeePDF (com.radaee.view.APAPDFViewPagerPositionHolder):
// what one view pager item shows: its 1-based page numbers, one or two documents, whether the
// first document is a double page, and which side of the item is the current one.
package com.radaee.view;

import com.radaee.pdf.Document;

import java.util.ArrayList;

public class APAPDFViewPagerPositionHolder {

    public enum PagePosition {
        FIRSTPAGE,
        LASTPAGE,
        LEFTPAGE,
        RIGHTPAGE
    }

    private final ArrayList<Integer> pageNumber;
    private final int viewPagerIndex;
    private final boolean doublepage;
    private PagePosition pagePosition;
    private Document doc1;
    private Document doc2;

    public APAPDFViewPagerPositionHolder(ArrayList<Integer> pageNumber, int viewPagerIndex, boolean doublepage,
                                         PagePosition pagePosition, Document doc1, Document doc2) {
        this.pageNumber = pageNumber;
        this.viewPagerIndex = viewPagerIndex;
        this.doublepage = doublepage;
        this.pagePosition = pagePosition;
        this.doc1 = doc1;
        this.doc2 = doc2;
    }

    public ArrayList<Integer> getPageNumber() {
        return pageNumber;
    }

    public int getViewPagerIndex() {
        return viewPagerIndex;
    }

    public boolean isDoublepage() {
        return doublepage;
    }

    public PagePosition getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(PagePosition pagePosition) {
        this.pagePosition = pagePosition;
    }

    public Document getDoc1() {
        return doc1;
    }

    public void setDoc1(Document doc1) {
        this.doc1 = doc1;
    }

    public Document getDoc2() {
        return doc2;
    }

    public void setDoc2(Document doc2) {
        this.doc2 = doc2;
    }

    /** The page number of the current side: the second number when the right side is current. */
    public int getSelectedPageNumber() {
        if (pagePosition == PagePosition.RIGHTPAGE && pageNumber.size() > 1) {
            return pageNumber.get(1);
        }
        return pageNumber.get(0);
    }

    @Override
    public String toString() {
        return "APAPDFViewPagerPositionHolder{pageNumber=" + pageNumber + ", viewPagerIndex=" + viewPagerIndex
                + ", doublepage=" + doublepage + ", pagePosition=" + pagePosition + "}";
    }
}
