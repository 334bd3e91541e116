/*
 * Stores the bookmark sync switch in preferenceStore each time the user changes it, and always
 * accepts the change.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class BookmarkSyncListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    BookmarkSyncListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must not be null, since toString() is called on it. Any text other than "true"
        // is treated as off.
        Timber.d("preferences: bookmarkSync: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setBookmarkSyncEnabled(true);
        } else {
            settingsFragment.preferenceStore.setBookmarkSyncEnabled(false);
        }
        return true;
    }
}
