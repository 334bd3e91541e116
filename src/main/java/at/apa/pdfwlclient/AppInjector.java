/*
 * Static setters that write APAWlApp's injected fields directly, so a caller can swap one
 * dependency without a new component. A value set before onCreate is overwritten by
 * component.inject; after it, each value takes effect where the field is next read: downloadJob on
 * the next network event, networkMonitor on the next FOREGROUND, while networkBus is not
 * subscribed again.
 */
package at.apa.pdfwlclient;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class AppInjector {

    public static void setLocalStore(APAWlApp application, AppConfig store) {
        application.localStore = store;
    }

    public static void setNetworkMonitor(APAWlApp application, NetworkMonitor networkMonitor) {
        application.networkMonitor = networkMonitor;
    }

    public static void setNetworkBus(APAWlApp application, NetworkEventBus bus) {
        application.networkBus = bus;
    }

    public static void setDateFormatHelper(APAWlApp application, DateFormatHelper dateFormatHelper) {
        application.dateFormatHelper = dateFormatHelper;
    }

    public static void setBillingManager(APAWlApp application, BillingManager billingManager) {
        application.billingManager = billingManager;
    }

    public static void setDownloadJob(APAWlApp application, DownloadJob downloadJob) {
        application.downloadJob = downloadJob;
    }
}
