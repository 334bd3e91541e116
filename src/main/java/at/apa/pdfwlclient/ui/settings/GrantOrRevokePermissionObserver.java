/*
 * Subscriber for a grant-or-revoke permission stream. It logs each event with the permission name
 * and closes the progress dialog when the stream ends with an error or completes. On completion
 * with a dialog present, it also launches SplashActivity, finishes the current activity and ends
 * the process.
 */
package at.apa.pdfwlclient.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import at.apa.pdfwlclient.ui.splash.SplashActivity;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class GrantOrRevokePermissionObserver extends DisposableSubscriber<Object> {

    final SettingsFragment fragment;

    final String permission;

    /**
     * May be null. In that case onError and onComplete only log, and completion restarts nothing.
     */
    final ProgressDialog progressDialog;

    GrantOrRevokePermissionObserver(SettingsFragment fragment, String permission, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.permission = permission;
        this.progressDialog = progressDialog;
    }

    /**
     * Emitted items are only logged. All real work waits for completion.
     */
    @Override
    public void onNext(Object value) {
        Timber.d("grantOrRevokePermission: %s onNext", this.permission);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "grantOrRevokePermission: %s error %s", this.permission,
                e.getMessage());
        // On error the dialog is closed and the user stays on the settings screen.
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }

    @Override
    public void onComplete() {
        Timber.d("grantOrRevokePermission: %s onComplete", this.permission);
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            // restart the app through the splash screen in a new task
            Intent i = new Intent(this.fragment.getActivity(), SplashActivity.class);
            i.addFlags(268435456);
            this.fragment.getActivity().startActivity(i);
            if (this.fragment.getActivity() instanceof Activity) {
                this.fragment.getActivity().finish();
            }
            // Ends the whole process with status 0 once the splash launch has been requested.
            // Nothing after this call in the completion path runs.
            Runtime.getRuntime().exit(0);
        }
    }
}
