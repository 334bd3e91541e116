/*
 * Forwards each Facebook session status change to FacebookSharingActivity.onSessionStateChanged.
 * The activity registers it with UiLifecycleHelper in onCreate.
 */
package at.apa.pdfwlclient.ui.sharing;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookSharingActivity activity;

    FacebookSessionCallback(FacebookSharingActivity activity) {
        this.activity = activity;
    }

    @Override public void call(Session session, SessionState state, Exception exception) {
        activity.onSessionStateChanged(session, state, exception);
    }

}
