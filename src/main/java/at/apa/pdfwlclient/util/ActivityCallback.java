package at.apa.pdfwlclient.util;

import android.app.Activity;

/**
 * Told by ForegroundTracker about each lifecycle step of the activity class it listens to.
 */
public interface ActivityCallback {

    void onActivityEvent(Enum<LifecycleEvent> event, Activity activity);
}
