/*
 * Finishes the splash activity when the storage-not-available dialog is cancelled, for example
 * with the back button.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class SplashCancelListener implements DialogInterface.OnCancelListener {

    final SplashActivity activity;

    SplashCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
