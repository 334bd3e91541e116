package at.apa.pdfwlclient.util;

/**
 * Activity lifecycle steps ForegroundTracker records per activity class.
 */
public enum LifecycleEvent {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
