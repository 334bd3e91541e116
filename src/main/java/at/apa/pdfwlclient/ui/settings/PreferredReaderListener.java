/*
 * Maps the reader switch to a preferred viewer type, HTML when on and PDF when off, and ties the
 * lock HTML switch to that choice.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import timber.log.Timber;
class PreferredReaderListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment settingsFragment;

    PreferredReaderListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.d("preferences: viewerPreferredReader: " + newValue.toString());
        if (newValue.toString().equals("true")) {
            settingsFragment.preferenceStore.setPreferredViewerType("PREFERRED_VIEWER_TYPE_HTML");
            // disable lock html switch
            settingsFragment.lockHtmlSwitch.callChangeListener(false);
            // The callChangeListener call above only runs the lock switch's own listener with
            // false and does not set the switch. The switch is then greyed out while HTML is
            // preferred.
            settingsFragment.lockHtmlSwitch.setEnabled(false);
        } else {
            settingsFragment.preferenceStore.setPreferredViewerType("PREFERRED_VIEWER_TYPE_PDF");
            // reenable lock html switch
            settingsFragment.lockHtmlSwitch.setEnabled(true);
        }
        return true;
    }
}
