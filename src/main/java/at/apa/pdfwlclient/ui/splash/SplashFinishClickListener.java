/*
 * Finishes the splash activity when OK is pressed on the storage-not-available dialog, so startup
 * ends there.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.DialogInterface;

class SplashFinishClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashFinishClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
