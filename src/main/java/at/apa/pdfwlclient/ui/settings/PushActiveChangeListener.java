/*
 * Turns push on or off. It saves the flag and adds or removes the push sub-settings rows in the
 * fragment's push category.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class PushActiveChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PushActiveChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchPushActive: " + value.toString());
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setPushActive(true);
            this.fragment.pushCategory.addPreference(this.fragment.pushTimeSwitch);
            // The before and after time rows are shown only while the push time option is off.
            // PushTimeChangeListener follows the same rule.
            if (!this.fragment.preferenceStore.isPushTimeEnabled()) {
                this.fragment.pushCategory.addPreference(this.fragment.pushTimeBefore);
                this.fragment.pushCategory.addPreference(this.fragment.pushTimeAfter);
            }
            this.fragment.pushCategory.addPreference(this.fragment.pushBackgroundDownloadSwitch);
        } else {
            this.fragment.preferenceStore.setPushActive(false);
            // All four rows are removed whether or not each was showing.
            this.fragment.pushCategory.removePreference(this.fragment.pushTimeSwitch);
            this.fragment.pushCategory.removePreference(this.fragment.pushTimeBefore);
            this.fragment.pushCategory.removePreference(this.fragment.pushTimeAfter);
            this.fragment.pushCategory.removePreference(this.fragment.pushBackgroundDownloadSwitch);
        }
        // Set in both branches, after the category has been updated.
        this.fragment.pushEnabled = true;
        return true;
    }
}
