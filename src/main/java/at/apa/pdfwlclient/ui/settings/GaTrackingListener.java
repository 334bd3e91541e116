/*
 * Stores the Google Analytics switch in preferenceStore, then records the same value under the
 * consent key "statistics_ga_enabled" through the fragment, passing no progress dialog. The change
 * is always accepted.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class GaTrackingListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    GaTrackingListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the exact text "true" turns tracking on; anything else takes the off branch.
        Timber.d("preferences: statisticsGoogleAnalyticsTracking: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setGoogleAnalyticsEnabled(true);
            settingsFragment.updateConsent(
                    "statistics_ga_enabled",
                    true,
                    null);
        } else {
            settingsFragment.preferenceStore.setGoogleAnalyticsEnabled(false);
            settingsFragment.updateConsent(
                    "statistics_ga_enabled",
                    false,
                    null);
        }
        return true;
    }
}
