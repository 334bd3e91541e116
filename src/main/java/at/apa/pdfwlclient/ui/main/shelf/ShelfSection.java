/*
 * Section kinds a shelf cell can belong to. IssueClickListener opens a submutation for submutation
 * cells and an issue for every other kind.
 */
package at.apa.pdfwlclient.ui.main.shelf;

public enum ShelfSection {
    header,
    grid,
    footer,
    submutation;
}
