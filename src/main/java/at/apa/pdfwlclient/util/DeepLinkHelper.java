/*
 * Turns an incoming deep-link URI into a DeepLink object carried as an intent extra.
 * isValidDeeplink only checks for null, and resolveDeeplink copies six query parameters into the
 * model and attaches it to the caller's intent under BUNDLE_DEEPLINK.
 */
package at.apa.pdfwlclient.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.DeepLink;

import timber.log.Timber;

public class DeepLinkHelper {
    public static boolean isValidDeeplink(Uri uri) {

        if (uri != null) {
            Timber.d("isValidDeeplink = true");
            return true;
        }
        Timber.d("isValidDeeplink = false");
        return false;
    }

    /**
     * Missing parameters become null. The model is attached only when issue or action is
     * non-empty, so a link carrying only a page, article or token leaves the intent unchanged. The
     * same intent object is returned, modified in place.
     */
    public static Intent resolveDeeplink(Uri deepLinkUri, Intent destinationIntent) {
        if (deepLinkUri != null) {
            String scheme = deepLinkUri.getScheme();
            String host = deepLinkUri.getHost();
            Timber.d("resolveDeeplink URL=" + deepLinkUri.getQuery() + ", scheme=" + scheme + ", host=" + host);
            DeepLink deeplink = new DeepLink();
            deeplink.setIssueId(deepLinkUri.getQueryParameter("issue"));
            deeplink.setPageId(deepLinkUri.getQueryParameter("page"));
            deeplink.setNewsItemId(deepLinkUri.getQueryParameter("article"));
            deeplink.setIssueTitle(deepLinkUri.getQueryParameter("issueTitle"));
            deeplink.setAction(deepLinkUri.getQueryParameter("action"));
            deeplink.setVoucherToken(deepLinkUri.getQueryParameter("token"));
            if (!TextUtils.isEmpty(deeplink.getIssueId()) || !TextUtils.isEmpty(deeplink.getAction())) {
                Bundle extras = destinationIntent.getExtras();
                // an intent without extras returns null here
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putSerializable("BUNDLE_DEEPLINK", deeplink);
                destinationIntent.putExtras(extras);
            }
        }
        return destinationIntent;
    }
}
