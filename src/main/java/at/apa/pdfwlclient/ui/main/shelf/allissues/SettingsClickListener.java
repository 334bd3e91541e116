/*
 * Opens the settings screen for a result; the request code comes back in the fragment's
 * activity-result callback and tells this launch apart from others.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.content.Intent;
import android.view.View;

import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

class SettingsClickListener implements View.OnClickListener{
    final AllIssuesFragment fragment;

    SettingsClickListener(AllIssuesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), PreferenceActivity.class);
        fragment.startActivityForResult(intent, 3006);
    }
}
