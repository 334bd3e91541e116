/*
 * Static setters that assign FacebookSharingActivity's package-private @Inject fields by direct
 * assignment. Injection code in this package can use them to supply AppConfig, AppSettings and
 * MenuHelper.
 */
package at.apa.pdfwlclient.ui.sharing;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class SharingActivityInjector {
    public static void setPreferences(FacebookSharingActivity instance, AppConfig preferences) {
        instance.preferences = preferences;
    }

    public static void setSettings(FacebookSharingActivity instance, AppSettings settings) {
        instance.settings = settings;
    }

    public static void setMenuHelper(FacebookSharingActivity instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }
}
