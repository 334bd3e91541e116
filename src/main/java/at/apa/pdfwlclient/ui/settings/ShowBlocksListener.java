package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

/**
 * Copies the show blocks switch into the app settings. Any value other than "true" turns it off.
 */
class ShowBlocksListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    ShowBlocksListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        d.a.a_2.b("preferences: showBlocks: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.appSettings.setShowBlocks(true);
        } else {
            settingsFragment.appSettings.setShowBlocks(false);
        }
        return true;
    }
}
