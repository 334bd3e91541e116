/*
 * Click handler for the picker's cancel button that closes the fragment by popping its back-stack
 * entry, without notifying the listener.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.view.View;

class CancelDateClickListener implements View.OnClickListener {
    final ArchiveFilter fragment;

    CancelDateClickListener(ArchiveFilter flashFragment) {
        this.fragment = flashFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPicker();
    }
}
