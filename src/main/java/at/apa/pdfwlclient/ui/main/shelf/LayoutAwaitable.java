/*
 * Single-method contract for applying image padding. ShelfIssueViewHolder implements it by
 * deferring the work to the next layout pass.
 */
package at.apa.pdfwlclient.ui.main.shelf;

interface LayoutAwaitable {

    void applyImagePadding();
}
