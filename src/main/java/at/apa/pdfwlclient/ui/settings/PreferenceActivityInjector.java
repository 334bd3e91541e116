/*
 * Static helpers that write dependencies straight into PreferenceActivity's package-visible
 * fields, one field per method.
 */
package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class PreferenceActivityInjector {
    /**
     * The field names differ from the types: localStore takes an AppConfig, screenLockHelper a
     * MenuHelper, and appFeatures a StatisticsManager.
     */
    public static void injectLocalStore(PreferenceActivity instance, AppConfig localStore) {
        instance.localStore = localStore;
    }

    /**
     * Nothing checks the argument, so null is stored as given.
     */
    public static void injectPreferences(PreferenceActivity instance, AppSettings preferences) {
        instance.preferences = preferences;
    }

    public static void injectScreenLockHelper(PreferenceActivity instance, MenuHelper screenLockHelper) {
        instance.screenLockHelper = screenLockHelper;
    }

    public static void injectAppFeatures(PreferenceActivity instance, StatisticsManager appFeatures) {
        instance.appFeatures = appFeatures;
    }
}
