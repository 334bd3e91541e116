// Stand-in for the Facebook Android SDK 3.x (com.facebook.UiLifecycleHelper). It follows the
// activity's lifecycle for a share dialog: the pending dialog call survives recreation, and the
// result the Facebook app sends back reaches the dialog callback (see FacebookException for why a
// stand-in).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingCallKey";

    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PENDING_CALL_KEY)) {
            pendingCall = new FacebookDialog.PendingCall(savedInstanceState.getInt(PENDING_CALL_KEY));
        }
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (pendingCall != null) {
            outState.putInt(PENDING_CALL_KEY, pendingCall.getRequestCode());
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /**
     * Hands the Facebook app's answer to a tracked share dialog to the callback: RESULT_OK completes
     * it, anything else counts as cancelled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        if (pendingCall == null || pendingCall.getRequestCode() != requestCode) {
            return;
        }
        FacebookDialog.PendingCall call = pendingCall;
        pendingCall = null;
        if (dialogCallback == null) {
            return;
        }
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK) {
            dialogCallback.onComplete(call, extras);
        } else {
            dialogCallback.onError(call, new FacebookOperationCanceledException("share cancelled"), extras);
        }
    }
}
