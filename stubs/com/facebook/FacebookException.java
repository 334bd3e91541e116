// Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookException). The served SDK 3.23.1
// needs the legacy support library (android.support.v4) and Bolts beside the app's androidx, and
// the Graph API sessions it signs into no longer exist; this stand-in shares through the installed
// Facebook app instead.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
