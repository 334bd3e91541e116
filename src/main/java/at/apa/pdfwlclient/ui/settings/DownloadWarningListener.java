package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;
/**
 * Shows the download size preference when the warning is on and removes it when the warning is
 * off.
 */
class DownloadWarningListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    DownloadWarningListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("preferences: downloadWarning: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.appSettings.setDownloadWarningEnabled(true);
            settingsFragment.downloadCategory.addPreference(settingsFragment.downloadSizePreference); // show download size preference
            // The summary is the stored warning size for the configured step, then a space and the
            // megabyte string. It is set on the category, not on the size preference.
            settingsFragment.downloadCategory.setSummary(
                    settingsFragment.appSettings.getDownloadWarningSize(
                            settingsFragment.appConfig.getDownloadSizeStep()) + " "
                            + settingsFragment
                            .getResources()
                            .getString(R.string.filesize_megabyte));
        } else {
            settingsFragment.appSettings.setDownloadWarningEnabled(false);
            // remove download size preference
            settingsFragment.downloadCategory.removePreference(settingsFragment.downloadSizePreference);
        }
        return true;
    }
}
