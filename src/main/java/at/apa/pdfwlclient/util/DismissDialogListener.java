/*
 * View click listener that dismisses the AlertDialog given at construction, so a view inside a
 * custom layout can close its dialog.
 */
package at.apa.pdfwlclient.util;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
