/*
 * Receives the outcome of the Facebook share dialog, which FacebookSharingActivity routes here
 * from onActivityResult. A failure is logged, a retry toast appears and the activity's post
 * button, hidden in onCreate, becomes visible for a manual retry. Success closes the activity.
 */
package at.apa.pdfwlclient.ui.sharing;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

import timber.log.Timber;

class FacebookDialogCallback implements FacebookDialog.Callback {

    final FacebookSharingActivity activity;

    FacebookDialogCallback(FacebookSharingActivity activity) {
        this.activity = activity;
    }

    @Override public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
        Bundle data) {
        Timber.e("FB" + " Posting Error: %s", error.toString());
        Toast.makeText(activity.getApplicationContext(), "Please try again",
            Toast.LENGTH_LONG).show();
        activity.postStatusButton.setVisibility(View.VISIBLE);
    }

    @Override public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Timber.w("FB" + " Posting: Success!");
        activity.finish();
    }

}
