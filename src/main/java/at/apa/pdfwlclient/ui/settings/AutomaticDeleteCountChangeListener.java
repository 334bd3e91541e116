/*
 * Saves a changed preference value as the stored evening time, then asks the settings presenter to
 * check it against the morning time.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

class AutomaticDeleteCountChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    AutomaticDeleteCountChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newPreferenceValue) {
        // The flag is set before the cast, so it stays set even when saving fails.
        this.fragment.pushEnabled = true;
        try {
            // The value must be a Long. Any other type throws, the catch returns false, and the
            // preference keeps its old value.
            this.fragment.preferenceStore.setStoredEveningTime(((Long) newPreferenceValue).longValue());
            this.fragment.settingsPresenter.checkTimeDifference();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
