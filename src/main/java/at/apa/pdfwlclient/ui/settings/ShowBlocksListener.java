/*
 * Stores whether block outlines are shown in preferenceStore each time the switch changes, and
 * accepts every change.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class ShowBlocksListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    ShowBlocksListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any text other than "true" stores false, and a null value would throw on toString().
        Timber.d("preferences: showBlocks: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setShowBlockOutlines(true);
        } else {
            settingsFragment.preferenceStore.setShowBlockOutlines(false);
        }
        return true;
    }
}
