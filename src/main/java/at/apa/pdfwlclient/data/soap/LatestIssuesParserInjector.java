/*
 * Static setters assigning the app config, device helper and date formatter fields of a
 * LatestIssuesParser; they rely on those fields being package-visible in this same package, and
 * the class cannot be instantiated.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class LatestIssuesParserInjector {

    private LatestIssuesParserInjector() {
    }

    public static void setAppConfig(LatestIssuesParser instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setDeviceInfo(LatestIssuesParser instance, DeviceHelper deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void setDateFormatter(LatestIssuesParser instance, DateFormatHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }
}
