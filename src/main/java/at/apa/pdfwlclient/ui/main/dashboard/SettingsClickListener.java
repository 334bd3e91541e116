/*
 * Click handler that opens PreferenceActivity from the dashboard fragment. It is started for a
 * result, so the fragment's result callback receives the return with request code 3006.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.content.Intent;
import android.view.View;

import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

class SettingsClickListener implements View.OnClickListener {

    final DashboardFragment fragment;

    SettingsClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(fragment.getActivity(), PreferenceActivity.class);
        fragment.startActivityForResult(intent, 3006);
    }
}
