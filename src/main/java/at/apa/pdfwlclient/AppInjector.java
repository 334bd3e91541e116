package at.apa.pdfwlclient;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

/**
 * Static setters that replace the injected package-private fields. Values set before onCreate are
 * overwritten by component.inject. Values set after it stay in place.
 */
public final class AppInjector {

    public static void setLocalStore(APAWlApp application, AppConfig store) {
        application.localStore = store;
    }

    public static void setAppStateController(APAWlApp application, NetworkMonitor ctl) {
        application.appStateController = ctl;
    }

    public static void setNetworkBus(APAWlApp application, NetworkEventBus bus) {
        application.networkBus = bus;
    }

    public static void setSettings(APAWlApp application, DateFormatHelper settings) {
        application.settings = settings;
    }

    public static void setApiClient(APAWlApp application, BillingManager apiClient) {
        application.apiClient = apiClient;
    }

    public static void setContentLoader(APAWlApp application, DownloadJob bus) {
        application.contentLoader = bus;
    }
}
