/*
 * Finishes the splash activity whenever the Play services error dialog is dismissed, whether
 * through a button or by cancelling.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class PlayServicesDismissListener implements DialogInterface.OnDismissListener {

    final SplashActivity activity;

    PlayServicesDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
