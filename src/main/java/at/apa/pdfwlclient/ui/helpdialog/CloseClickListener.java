/*
 * Closes the help dialog when its button is clicked by dismissing the dialog held by the owning
 * fragment and clearing that reference, so later clicks only log a warning.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.view.View;

import timber.log.Timber;

class CloseClickListener implements View.OnClickListener {
    final HelpDialogFragment dialogFragment;

    CloseClickListener(HelpDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (dialogFragment.dialog != null) {
            dialogFragment.dialog.dismiss();
            dialogFragment.dialog = null;
        } else {
            Timber.w("The dialog was null when pressing the close button");
        }
    }
}
