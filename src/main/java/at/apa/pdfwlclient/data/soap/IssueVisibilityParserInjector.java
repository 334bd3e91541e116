/*
 * Static setters that fill the three package-visible injected fields of an IssueVisibilityParser
 * from outside it; they work only because this class sits in the same package, and the private
 * constructor prevents instances.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class IssueVisibilityParserInjector {

    private IssueVisibilityParserInjector() {
    }

    public static void setAppConfig(IssueVisibilityParser instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void setNetworkInfo(IssueVisibilityParser instance, NetworkMonitor networkInfo) {
        instance.networkInfo = networkInfo;
    }

    public static void setDeviceInfo(IssueVisibilityParser instance, DeviceHelper deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }
}
