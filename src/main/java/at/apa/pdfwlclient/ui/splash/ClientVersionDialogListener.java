/*
 * Handles OK on the unknown-client-version dialog by dismissing it and finishing the splash
 * activity, so startup ends there.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class ClientVersionDialogListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    ClientVersionDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
