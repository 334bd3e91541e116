/*
 * Stores the Oewa tracking switch in preferenceStore as a boxed Boolean, then records the same
 * value under the consent key "statistics_oewa_enabled" through the fragment, without a progress
 * dialog.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class OewaTrackingListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    OewaTrackingListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null newValue throws here, and any text other than "true" is handled as off. The
        // change is always accepted.
        Timber.d("preferences: statisticsOewaTracking: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setOewaTrackingEnabled(Boolean.valueOf(true));
            settingsFragment.updateConsent(
                    "statistics_oewa_enabled",
                    true,
                    null);
        } else {
            settingsFragment.preferenceStore.setOewaTrackingEnabled(Boolean.valueOf(false));
            settingsFragment.updateConsent(
                    "statistics_oewa_enabled",
                    false,
                    null);
        }
        return true;
    }
}
