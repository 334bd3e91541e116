/*
 * Dialog click handler with an empty body. It keeps a SettingsFragment reference that onClick does
 * not read.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.DialogInterface;

class AlertDialogNoOpListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    AlertDialogNoOpListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
