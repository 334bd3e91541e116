// Stand-in for Google Analytics v3 of Play services (com.google.android.gms.analytics), whose
// implementation (play-services-analytics-impl) no served registry has. It builds each tracker
// and its hits as the library does, but sends nothing: there is no collection server here.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** The hits its trackers built, kept locally as the library keeps them until a dispatch. */
    final List<Map<String, String>> localHits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public synchronized List<Map<String, String>> getLocalHits() {
        return new ArrayList<>(localHits);
    }
}
