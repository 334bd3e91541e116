// Stand-in for the Facebook Android SDK 3.x (com.facebook.FacebookAuthorizationException): sign-in
// or permission refused (see FacebookException for why a stand-in).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
