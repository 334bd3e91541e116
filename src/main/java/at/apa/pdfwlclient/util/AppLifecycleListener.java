package at.apa.pdfwlclient.util;

/**
 * Told by ForegroundTracker when the app moves between foreground and background.
 */
public interface AppLifecycleListener {

    void onAppStateChanged(AppState state);
}
