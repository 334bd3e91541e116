/*
 * Dialog button handler that opens PreferenceActivity for a result and then dismisses the dialog.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, PreferenceActivity.class);
        // The result arrives in the activity's onActivityResult with request code 70.
        activity.startActivityForResult(intent, 70);
        dialogInterface.dismiss();
    }
}
