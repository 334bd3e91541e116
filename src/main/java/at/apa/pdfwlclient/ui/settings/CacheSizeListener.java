/*
 * Saves a new download warning size from its preference and rewrites the size preference's summary
 * from the stored value. If anything in that fails, the change is rejected.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;

class CacheSizeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    CacheSizeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // The cast needs an Integer. Any other type throws, lands in the catch and returns
            // false, so the preference keeps its old value.
            settingsFragment.preferenceStore.setDownloadWarningSize((int) newValue);
            settingsFragment.downloadWarningSize.setSummary(settingsFragment.preferenceStore.getDownloadWarningSize(
                    settingsFragment.featureFlags.getSettingsDefaultDownloadSize()) + " "
                    + settingsFragment.getResources()
                    .getString(R.string.filesize_megabyte));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
