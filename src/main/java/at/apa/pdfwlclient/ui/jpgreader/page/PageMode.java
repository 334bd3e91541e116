package at.apa.pdfwlclient.ui.jpgreader.page;

/**
 * Which part of a spread the JPG viewer shows: both pages, or only the left or the right one.
 */
public enum PageMode {
    DOUBLE_PAGE,
    LEFT_PAGE,
    RIGHT_PAGE
}
