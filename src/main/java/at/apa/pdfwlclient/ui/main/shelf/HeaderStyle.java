/*
 * Names the header styles. The adapter code compares them by their toString() names against the
 * configured promo area string.
 */
package at.apa.pdfwlclient.ui.main.shelf;

public enum HeaderStyle {
    promoarea,
    onlybanner,
    button;
}
