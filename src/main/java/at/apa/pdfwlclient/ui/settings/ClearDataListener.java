/*
 * A click on the preference makes the fragment's presenter send a feedback email.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

class ClearDataListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ClearDataListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.settingsPresenter.sendFeedbackEmail();
        // Returning true marks the click as handled.
        return true;
    }
}
