/*
 * Saves the height-optimized viewer switch to the preference store each time it changes.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class ViewerHeightOptimizedChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    ViewerHeightOptimizedChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: switchViewerHeightOptimized: " + value.toString());
        // Only the string "true" turns it on. Any other value saves false.
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setHeightOptimized(true);
        } else {
            this.fragment.preferenceStore.setHeightOptimized(false);
        }
        // The change is always accepted.
        return true;
    }
}
