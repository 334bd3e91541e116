package at.apa.pdfwlclient.ui.jpgreader.navigation;

/**
 * Where a page change in the JPG viewer goes: one page (or spread) on, one back, or back onto the
 * page already shown.
 */
public enum PageNavigation {
    NEXT_PAGE,
    PREVIOUS_PAGE,
    NONE
}
