/*
 * Saves whether the HTML viewer is locked and links the preferred-viewer switch to that state.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class LockHtmlViewerChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    LockHtmlViewerChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        Timber.d("preferences: lockHtmlViewer: " + value.toString());
        if (value.toString().equals("true")) {
            this.fragment.preferenceStore.setHtmlViewerLocked(true);
            // Locking first runs the preferred-viewer switch's own change listener with false,
            // then disables the switch so the user can't change it.
            this.fragment.preferredViewerSwitch.callChangeListener(Boolean.valueOf(false));
            this.fragment.preferredViewerSwitch.setEnabled(false);
        } else {
            this.fragment.preferenceStore.setHtmlViewerLocked(false);
            // Unlocking only re-enables the switch and leaves its value as it was.
            this.fragment.preferredViewerSwitch.setEnabled(true);
        }
        return true;
    }
}
