// Stand-in for Google Analytics v3 of Play services (com.google.android.gms.analytics), whose
// implementation (play-services-analytics-impl) no served registry has. It builds each tracker
// and its hits as the library does, but sends nothing: there is no collection server here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
