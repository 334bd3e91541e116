// Stand-in for RadaeePDF's Page (com.radaee.pdf.Page): one page of a Document being written, to
// which resources and content are added.
package com.radaee.pdf;

public class Page {

    private final Document.PageData data;

    Page(Document.PageData data) {
        this.data = data;
    }

    public ResGState AddResGState(Document.DocGState state) {
        return new ResGState(state.fillAlpha);
    }

    public ResImage AddResImage(Document.DocImage image) {
        return new ResImage(image.bitmap);
    }

    /** Puts the recorded draws on the page. */
    public boolean AddContent(PageContent content, boolean flush) {
        data.images.addAll(content.draws);
        return true;
    }

    public void Close() {
    }

    /** An annotation on a page (links, media); the stand-in's pages have none. */
    public static class Annotation {
    }
}
