package at.apa.pdfwlclient.util;

/**
 * Whether one of the app's activities is visible.
 */
public enum AppState {
    FOREGROUND,
    BACKGROUND
}
