/*
 * Saves a new speech rate and logs a speed factor derived from the stored rate. A failed save
 * rejects the change.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class SpeechRateListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    SpeechRateListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            settingsFragment.preferenceStore.setSpeechRate((int) newValue);
            // factor = 0.015 × rate^2.05 + 0.5, so a rate of 0 gives 0.5 and a rate of 10 gives
            // about 0.015 × 112.2 + 0.5 ≈ 2.18.
            float factor = (float) (0.015f * Math.pow(settingsFragment.preferenceStore.getSpeechRate(), 2.05f)) + 0.5f;
            Timber.d("#SpeechRate=" + factor);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
