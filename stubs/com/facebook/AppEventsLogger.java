// Stand-in for the Facebook Android SDK 3.x (com.facebook.AppEventsLogger): the app's start and stop
// reports to Facebook's analytics are not sent (see FacebookException for why a stand-in).
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
