/*
 * Saves a new automatic delete count, shows it as the size row's summary and then triggers an
 * automatic delete.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

class AutomaticDeleteDaysChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    AutomaticDeleteDaysChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newPreferenceValue) {
        try {
            // The value must be an Integer. A wrong type or a failing call lands in the catch,
            // which returns false to reject the change.
            this.fragment.preferenceStore.setAutomaticDeleteCount((Integer) newPreferenceValue);
            // The summary is read back from the store, not taken from the argument.
            this.fragment.automaticDeleteSize.setSummary("" + this.fragment.preferenceStore.getAutomaticDeleteCount());
            this.fragment.viewPresenter.deleteIssuesAutomatically();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
