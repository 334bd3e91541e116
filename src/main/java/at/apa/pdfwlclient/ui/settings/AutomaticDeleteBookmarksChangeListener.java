/*
 * Copies the new state of the automatic-delete-with-bookmarks switch into the preference store
 * each time the switch changes.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class AutomaticDeleteBookmarksChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    AutomaticDeleteBookmarksChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchAutomaticDeleteWithBookmarks: " + value.toString());
        // Comparing string forms accepts a Boolean or the String "true". Any other value,
        // including "TRUE", saves false.
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setDeleteBookmarks(true);
        } else {
            this.fragment.preferenceStore.setDeleteBookmarks(false);
        }
        // Returning true lets the preference keep the new value.
        return true;
    }
}
