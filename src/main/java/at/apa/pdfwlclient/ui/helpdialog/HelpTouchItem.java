/*
 * Holds one touch help row, an image, an overlay and two strings, all fixed at construction and
 * read by HelpTouchAdapter.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.graphics.drawable.Drawable;

class HelpTouchItem {

    final HelpTouchFragment fragment;
    private Drawable image;
    private Drawable overlay;
    private String title;
    private String text;

    /**
     * The icon argument is stored as image, and text comes before title, reversing the field
     * order.
     */
    public HelpTouchItem(HelpTouchFragment fragment, Drawable icon, Drawable overlay, String text, String title) {
        this.fragment = fragment;
        this.image = icon;
        this.overlay = overlay;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Drawable getImage() {
        return image;
    }

    public Drawable getOverlay() {
        return overlay;
    }
}
