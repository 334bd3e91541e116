/*
 * A click opens AuthActivity for the voucher page, and the fragment waits for its result.
 */
package at.apa.pdfwlclient.ui.settings;

import androidx.preference.Preference;

import at.apa.pdfwlclient.ui.authdialog.AuthActivity;

import timber.log.Timber;
class LoginClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    LoginClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Timber.d("\"%s\" was clicked", settingsFragment.voucherConsume.getTitle());
        // The voucher URL is built from two empty arguments. Request code 3070 is also used by
        // SubscriptionUnregisterListener, so the fragment cannot tell the two results apart by
        // code.
        settingsFragment.startActivityForResult(
                AuthActivity.createIntent(
                        settingsFragment.getActivity(),
                        settingsFragment.urlBuilder.getVoucherUrl("", ""),
                        "",
                        true),
                3070);
        return true;
    }
}
