/*
 * Reports a screen change to Firebase on the UI thread, where FirebaseTracker posts it. The event
 * source's string serves as both the screen name and the screen class override.
 */
package at.apa.pdfwlclient.analytics;

import timber.log.Timber;
class ScreenChangeRunnable implements Runnable {

    final FirebaseTracker outer;
    final LogEvent event;

    ScreenChangeRunnable(FirebaseTracker outer, LogEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override public void run() {
        Timber.d("#STATISTIC- Firebase setCurrentScreen: %s - %s", event.getSource().toString(), event.getActivity());
        outer.firebaseAnalytics.setCurrentScreen(event.getActivity(), event.getSource().toString(), event.getSource().toString());
    }
}
