// Stand-in for RadaeePDF's ILayoutView (com.radaee.view.ILayoutView), in the customised form the
// reader calls: the callbacks of a page view and the page the layout reports.
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface ILayoutView {

    /** A page placed by the layout. */
    interface IVPage {
        /** True when the page has been rendered completely. */
        boolean vFinished();
    }

    /** Callbacks of PDFLayoutView; the stand-in's pages carry no scripts, media or annotations. */
    interface PDFLayoutListener {
        void onSingleTap(int x, int y);

        void OnPDFBlankTapped();

        boolean OnPDFDoubleTapped(float x, float y);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        void OnPDFOpenJS(String js);

        void OnPDFPageChanged(int pageno);

        void OnPDFPageModified(int pageno);

        void OnPDFPageRendered(IVPage ipage);

        void OnPDFPageDisplayed(Canvas canvas, IVPage ipage);

        void OnPDFSearchFinished(boolean found);

        void OnPDFSelectEnd(String text);

        void OnPDFLongPressed(float x, float y);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

        void OnPDFOpenMovie(String path);

        void OnPDFOpen3D(String path);

        void OnPDFOpenSound(int[] data, String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpenURI(String uri);
    }
}
