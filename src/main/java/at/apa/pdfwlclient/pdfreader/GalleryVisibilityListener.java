/*
 * Gallery visibility callback. When the gallery becomes gone the page buttons are hidden;
 * otherwise the activity recomputes which navigation buttons to show.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.pdfreader.pdfreadergallery.GalleryVisibilityCallback;

class GalleryVisibilityListener implements GalleryVisibilityCallback {

    private final PDFReaderActivity activity;

    GalleryVisibilityListener(final PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGalleryVisibilityChanged(final boolean gone) {
        if (gone) {
            activity.displayPageButtons(false);
        } else {
            activity.refreshNavigationButtons();
        }
    }

}
