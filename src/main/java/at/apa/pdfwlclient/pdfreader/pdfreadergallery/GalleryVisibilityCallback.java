package at.apa.pdfwlclient.pdfreader.pdfreadergallery;

/**
 * Told when the page gallery is hidden or shown again.
 */
public interface GalleryVisibilityCallback {

    void onGalleryVisibilityChanged(boolean gone);
}
