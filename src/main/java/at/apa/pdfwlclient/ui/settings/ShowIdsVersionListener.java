/*
 * Stores the showIdsVersion switch in preferenceStore each time it changes, and always accepts the
 * new value.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class ShowIdsVersionListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    ShowIdsVersionListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("preferences: showIdsVersion: " + newValue.toString());
        // Only the exact text "true" counts as on. Everything else, including other casings such
        // as "True", stores false.
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setShowIdsVersion(true);
        } else {
            settingsFragment.preferenceStore.setShowIdsVersion(false);
        }
        return true;
    }
}
