/*
 * Dialog button handler that starts LiveContentActivity from the main activity and then dismisses
 * the dialog.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;

class OpenLiveContentListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenLiveContentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent liveContentIntent = new Intent(activity, LiveContentActivity.class);
        activity.startActivity(liveContentIntent);
        // The dialog is dismissed only after startActivity returns, whichever button index was
        // passed.
        dialog.dismiss();
    }
}
