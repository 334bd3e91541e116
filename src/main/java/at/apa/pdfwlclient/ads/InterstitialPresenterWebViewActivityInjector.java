/*
 * Static setters that each write one injected field of InterstitialPresenterWebViewActivity. They
 * work because those fields are package-private and this class is in the same package.
 */
package at.apa.pdfwlclient.ads;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class InterstitialPresenterWebViewActivityInjector {

    public static void setAppConfig(InterstitialPresenterWebViewActivity instance,
            AppConfig value) {
        instance.appConfig = value;
    }

    public static void setDataStore(InterstitialPresenterWebViewActivity instance,
            AppSettings value) {
        instance.dataStore = value;
    }

    public static void setMenuHelper(InterstitialPresenterWebViewActivity instance,
            MenuHelper value) {
        instance.menuHelper = value;
    }

}
