/*
 * Stores whether add-ons are hidden in preferenceStore whenever the switch changes, and always
 * accepts the new value.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class HideAddonsListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    HideAddonsListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be non-null, and any text other than "true" stores false.
        Timber.d("preferences: hideAddons: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setAddonsHidden(true);
        } else {
            settingsFragment.preferenceStore.setAddonsHidden(false);
        }
        return true;
    }
}
