/*
 * Holds one toolbar help row, an icon and two strings, fixed at construction and read by
 * HelpToolbarAdapter.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.graphics.drawable.Drawable;

class HelpToolbarItem {

    final HelpToolbarFragment fragment;
    private Drawable icon;
    private String title;
    private String text;

    /**
     * Arguments arrive as text then title, the reverse of the field order.
     */
    public HelpToolbarItem(HelpToolbarFragment helpToolbarFragment, Drawable icon, String text, String title) {
        this.fragment = helpToolbarFragment;
        this.icon = icon;
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
