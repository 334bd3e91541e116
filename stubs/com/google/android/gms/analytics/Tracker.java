// Stand-in for Google Analytics v3 of Play services (com.google.android.gms.analytics.Tracker):
// keeps the tracker-wide fields and adds them to each hit; the hit is kept locally, sent nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();
    private int sessionTimeoutSeconds;
    private boolean autoActivityTracking;
    private boolean exceptionReporting;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    public void setSessionTimeout(long seconds) {
        sessionTimeoutSeconds = (int) seconds;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    /** The hit's own fields win over the tracker's; the merged hit stays in the local store. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (analytics) {
            analytics.localHits.add(hit);
        }
    }
}
