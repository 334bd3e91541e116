/*
 * Handles OK on the first-start no-connection dialog: after dismissing it, retries the init
 * procedure if the device is online again, otherwise finishes the activity.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class SplashOkClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashOkClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.activity.isInternetConnected()) {
            activity.startInitProcedure();
        } else {
            activity.finish();
        }
    }
}
