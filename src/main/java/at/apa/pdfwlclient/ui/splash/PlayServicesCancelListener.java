/*
 * Finishes the splash activity when the user cancels the Play services error dialog, so startup
 * goes no further.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class PlayServicesCancelListener implements DialogInterface.OnCancelListener {

    final SplashActivity activity;

    PlayServicesCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
