/*
 * Saves the push time switch. The before and after time rows show only while the switch is off.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class PushTimeChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PushTimeChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchPushTime: " + value.toString());
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setPushTime(true);
            // While the option is on, the separate before and after pickers are hidden. Turning it
            // off adds them back.
            this.fragment.pushCategory.removePreference(this.fragment.pushTimeBefore);
            this.fragment.pushCategory.removePreference(this.fragment.pushTimeAfter);
        } else {
            this.fragment.preferenceStore.setPushTime(false);
            this.fragment.pushCategory.addPreference(this.fragment.pushTimeBefore);
            this.fragment.pushCategory.addPreference(this.fragment.pushTimeAfter);
        }
        // Set in both directions.
        this.fragment.pushEnabled = true;
        return true;
    }
}
