/*
 * Stores whether push should start background downloads each time that switch changes.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class PushBackgroundDownloadChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PushBackgroundDownloadChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchPusBackgroundDownloadActive: " + value.toString());
        // Only the exact text "true" turns it on. Any other value saves false.
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setPushBackgroundDownload(true);
        } else {
            this.fragment.preferenceStore.setPushBackgroundDownload(false);
        }
        // The change is always accepted.
        return true;
    }
}
