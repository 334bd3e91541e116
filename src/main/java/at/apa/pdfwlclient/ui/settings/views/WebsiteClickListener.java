/*
 * Each tap on the logo passes a fixed web address and false to AnalyticsParams.openUrl, using the
 * tapped view's context.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.view.View;

import at.apa.pdfwlclient.util.AnalyticsParams;

/**
 * Opens the publisher website when the logo is tapped.
 */
class WebsiteClickListener implements View.OnClickListener {
    final CustomImageViewPreference preference;

    WebsiteClickListener(CustomImageViewPreference preference) {
        this.preference = preference;
    }

    @Override public void onClick(View v) {
        AnalyticsParams.openUrl(v.getContext(), "http://www.publisher.example/", false);
    }
}
