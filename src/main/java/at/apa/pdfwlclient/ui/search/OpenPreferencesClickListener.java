/*
 * Opens the settings screen from the search activity; its result returns to the activity's
 * onActivityResult with request code 3006, which must match there.
 */
package at.apa.pdfwlclient.ui.search;

import android.content.Intent;
import android.view.View;

import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

class OpenPreferencesClickListener implements View.OnClickListener {

    final SearchActivity activity;

    OpenPreferencesClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PreferenceActivity.class);
        activity.startActivityForResult(intent, 3006);
    }
}
