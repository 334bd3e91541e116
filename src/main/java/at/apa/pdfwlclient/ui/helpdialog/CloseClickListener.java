package at.apa.pdfwlclient.ui.helpdialog;

import android.view.View;

import d.a.a_2;

class CloseClickListener implements View.OnClickListener {
    final HelpDialogFragment dialogFragment;

    CloseClickListener(HelpDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog reference is cleared after dismissing. A repeated tap finds null and only
        // logs.
        if (dialogFragment.dialog != null) {
            dialogFragment.dialog.dismiss();
            dialogFragment.dialog = null;
        } else {
            a_2.d("The dialog was null when pressing the close button");
        }
    }
}
