/*
 * Static helpers that assign each injected field of a ClientStatsEventParser from outside the
 * class, one setter per dependency; they depend on those fields being package-visible in this same
 * package, the private constructor prevents instances, and setAuthManager fills the field named
 * userInfo.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class ClientStatsEventParserInjector {

    private ClientStatsEventParserInjector() {
    }

    public static void setAppConfig(ClientStatsEventParser instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setDeviceInfo(ClientStatsEventParser instance, DeviceHelper deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void setDateFormatter(ClientStatsEventParser instance, DateFormatHelper dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    public static void setAuthManager(ClientStatsEventParser instance, AuthManager authManager) {
        instance.userInfo = authManager;
    }
}
