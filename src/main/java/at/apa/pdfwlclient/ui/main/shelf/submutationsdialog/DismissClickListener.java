/*
 * Closes the dialog on click; dismissAllowingStateLoss lets it close even after the host's state
 * has been saved.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShelfSubmutationsDialog dialog;

    DismissClickListener(ShelfSubmutationsDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
