// Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookOperationCanceledException): the
// user cancelled the share (see FacebookException for why a stand-in).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
