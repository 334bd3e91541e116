/*
 * Opens the settings screen when clicked.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.content.Intent;
import android.view.View;

import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

class OpenSettingsClickListener implements View.OnClickListener {

    final ArchiveFragment archiveFragment;

    OpenSettingsClickListener(ArchiveFragment archiveFragment) {
        this.archiveFragment = archiveFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(archiveFragment.getActivity(), PreferenceActivity.class);
        // The settings result comes back to the fragment with request code 3006.
        archiveFragment.startActivityForResult(i, 3006);
    }
}
