/*
 * Handles OK on the unknown-device-type dialog by dismissing it and finishing the splash activity,
 * so startup stops there.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class DeviceTypeDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    DeviceTypeDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
