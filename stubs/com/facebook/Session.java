// Stand-in for the Facebook Android SDK 3.x (com.facebook.Session). Signing in to Facebook from the
// app (Graph API sessions, publish permissions) no longer exists, so there is never an active
// session: getActiveSession() answers null and sharing goes through the Facebook app
// (widget.FacebookDialog). See FacebookException for why a stand-in.
package com.facebook;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * A request for more permissions on an open session.
     */
    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, String... permissions) {
        }
    }

    private final SessionState state = SessionState.CLOSED;

    public static Session getActiveSession() {
        return null;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    /**
     * Nothing is granted without a Facebook sign-in, so the session never reports a change.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
    }
}
