/*
 * A click marks billing as in progress, then shows a confirm dialog with the renew message, no
 * title and the flags true and false.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;

class SubscriptionRenewListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    SubscriptionRenewListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The in-progress flag is set before the dialog appears and is not cleared here.
        settingsFragment.billingManager.setInProgress(true);
        settingsFragment.showConfirmDialog(
                null,
                settingsFragment.getResources().getString(R.string.prefs_category_subscription_renew_dialogmessage),
                true,
                false);
        return true;
    }
}
