/*
 * Acts as login or logout depending on the user store. With no username it opens AuthActivity on
 * the auth URL; otherwise it logs out, updates the subscription preferences, hides bookmark sync
 * and shows a confirm dialog.
 */
package at.apa.pdfwlclient.ui.settings;

import android.text.TextUtils;

import androidx.preference.Preference;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;

class SubscriptionUnregisterListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    SubscriptionUnregisterListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // if client is not registered
        if (TextUtils.isEmpty(settingsFragment.userStore.getUsername())) {
            // navigate to AuthActivity
            settingsFragment.startActivityForResult(
                    AuthActivity.createIntent(
                            settingsFragment.getActivity(),
                            settingsFragment.urlBuilder.getAuthUrl(true),
                            "",
                            true),
                    3070);
        } else {
            // otherwise clear it
            settingsFragment.userStore.logout();
            // After logout, the registered preference is enabled again, the subscription
            // preference is refreshed and the bookmark sync switch is taken out of its category.
            settingsFragment.subscriptionRegistered.setEnabled(true);
            settingsFragment.updateSubscriptionPreference();
            settingsFragment.subscriptionCategory.removePreference(settingsFragment.bookmarkSyncSwitch);
            // The confirm dialog uses the unregister message and the same flag pair as the renew
            // dialog.
            settingsFragment.showConfirmDialog(
                    null,
                    settingsFragment.getResources().getString(R.string.prefs_category_subscription_unregister_dialogmessage),
                    true,
                    false);
        }
        return true;
    }
}
