/*
 * A click on the preference asks the fragment's presenter to load voucher data.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

class ClearCacheListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ClearCacheListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.settingsPresenter.loadVoucherData();
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
