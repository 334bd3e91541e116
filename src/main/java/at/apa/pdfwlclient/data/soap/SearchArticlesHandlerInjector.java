/*
 * Sets a SearchArticlesHandler's package-visible settings, network monitor, date formatter and
 * device helper directly, one static setter per dependency. Each setter only assigns its field and
 * does no checks, so a handler used before all four are set fails when a missing one is first
 * read.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class SearchArticlesHandlerInjector {
    public static void setSettings(SearchArticlesHandler instance, AppConfig property) {
        instance.settings = property;
    }

    public static void setNetworkInfo(SearchArticlesHandler instance, NetworkMonitor property) {
        instance.networkInfo = property;
    }

    public static void setDateFormatter(SearchArticlesHandler instance, DateFormatHelper property) {
        instance.dateFormatter = property;
    }

    public static void setDeviceInfo(SearchArticlesHandler instance, DeviceHelper property) {
        instance.deviceInfo = property;
    }
}
