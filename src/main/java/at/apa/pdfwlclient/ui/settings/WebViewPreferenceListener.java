/*
 * A click opens InAppSimpleWebViewActivity on the privacy URL, which is passed as the "WEBVIEWURL"
 * extra.
 */
package at.apa.pdfwlclient.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import at.apa.pdfwlclient.ui.inappwebview.InAppSimpleWebViewActivity;

class WebViewPreferenceListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    WebViewPreferenceListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Bundle b = new Bundle();
        b.putString("WEBVIEWURL", settingsFragment.urlBuilder.getPrivacyUrl());
        Intent intentWebview = new Intent(settingsFragment.getActivity(), InAppSimpleWebViewActivity.class);
        intentWebview.putExtras(b);
        // The activity is started without waiting for a result. The fragment must be attached,
        // since getActivity() is dereferenced. Returning false leaves the click marked as not
        // handled.
        settingsFragment.getActivity().startActivity(intentWebview);
        return false;
    }
}
