package at.apa.pdfwlclient.ads;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class InterstitialPresenterWebViewActivityInjector {

    public static void setAppSettings(InterstitialPresenterWebViewActivity instance,
            AppConfig value) {
        instance.appSettings = value;
    }

    public static void setDataStore(InterstitialPresenterWebViewActivity instance,
            AppSettings value) {
        instance.dataStore = value;
    }

    public static void setTracker(InterstitialPresenterWebViewActivity instance,
            MenuHelper value) {
        instance.tracker = value;
    }

}
