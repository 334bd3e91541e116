/*
 * Declares applyImagePadding with the same signature as LayoutAwaitable.
 */
package at.apa.pdfwlclient.ui.main.shelf;

interface LayoutRequestable {

    void applyImagePadding();
}
