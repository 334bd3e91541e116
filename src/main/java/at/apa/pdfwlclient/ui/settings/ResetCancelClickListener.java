/*
 * Negative-button handler for the reset dialog. Its body is empty, and onClick never reads the
 * parent it keeps.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.DialogInterface;

class ResetCancelClickListener implements DialogInterface.OnClickListener {

    final ResetPreferenceClickListener parent;

    ResetCancelClickListener(ResetPreferenceClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
