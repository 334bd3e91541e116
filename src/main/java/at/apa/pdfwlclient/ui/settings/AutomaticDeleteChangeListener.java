/*
 * Handles the automatic delete switch. It saves the flag and shows or hides the count and bookmark
 * rows in the fragment's automatic delete category. Turning it on also reloads those rows from the
 * store and starts an automatic delete at once.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class AutomaticDeleteChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    AutomaticDeleteChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchAutomaticDelete: " + value.toString());
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setAutomaticDeleteEnabled(true);
            // The count and bookmark rows are added only while the feature is on, and the else
            // branch removes them again.
            this.fragment.automaticDeleteCategory.addPreference(this.fragment.automaticDeleteSize);
            this.fragment.automaticDeleteCategory.addPreference(this.fragment.bookmarksDeleteSwitch);
            // The summary shows the stored count as text, so 7 becomes "7".
            this.fragment.automaticDeleteSize.setSummary("" + this.fragment.preferenceStore.getAutomaticDeleteCount());
            // The bookmark switch is set from the stored flag, so re-showing it never shows a
            // stale state.
            this.fragment.bookmarksDeleteSwitch.setChecked(this.fragment.preferenceStore.isBookmarksDeleteEnabled());
            this.fragment.viewPresenter.deleteIssuesAutomatically();
        } else {
            this.fragment.preferenceStore.setAutomaticDeleteEnabled(false);
            this.fragment.automaticDeleteCategory.removePreference(this.fragment.automaticDeleteSize);
            this.fragment.automaticDeleteCategory.removePreference(this.fragment.bookmarksDeleteSwitch);
        }
        return true;
    }
}
