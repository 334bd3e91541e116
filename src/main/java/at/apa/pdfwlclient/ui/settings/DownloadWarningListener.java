/*
 * Turns the download warning on or off in preferenceStore and keeps the UI in step. Turning it on
 * adds the warning size preference to its category and refreshes its summary; turning it off
 * removes that preference from the category. Every change is accepted.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;
class DownloadWarningListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    DownloadWarningListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any value whose text is not "true" counts as off, and a null value throws here.
        Timber.d("preferences: downloadWarning: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setDownloadWarningEnabled(true);
            settingsFragment.downloadWarningCategory.addPreference(settingsFragment.downloadWarningSize); // show download size preference
            // The summary is the stored warning size for the configured step, then a space and the
            // megabyte string, on the size preference.
            settingsFragment.downloadWarningSize.setSummary(
                    settingsFragment.preferenceStore.getDownloadWarningSize(
                            settingsFragment.featureFlags.getSettingsDefaultDownloadSize()) + " "
                            + settingsFragment
                            .getResources()
                            .getString(R.string.filesize_megabyte));
        } else {
            // This branch only removes the size preference from the category and does not change
            // the stored size, so switching back on shows the same value.
            settingsFragment.preferenceStore.setDownloadWarningEnabled(false);
            // remove download size preference
            settingsFragment.downloadWarningCategory.removePreference(settingsFragment.downloadWarningSize);
        }
        return true;
    }
}
