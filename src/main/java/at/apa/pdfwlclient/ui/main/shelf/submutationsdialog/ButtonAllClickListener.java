/*
 * Forwards clicks on the download-all view to the dialog's onButtonAllClick, with the debouncing
 * base class dropping rapid repeat clicks so the issue is not opened twice.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ButtonAllClickListener extends DebouncingOnClickListener {
    final ShelfSubmutationsDialog_ViewBinding binding;
    final ShelfSubmutationsDialog dialog;

    ButtonAllClickListener(ShelfSubmutationsDialog_ViewBinding binding, ShelfSubmutationsDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }
    @Override
    public void doClick(View view) {
        dialog.onButtonAllClick();
    }
}
