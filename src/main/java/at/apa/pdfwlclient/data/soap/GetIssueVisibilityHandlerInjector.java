/*
 * Static setters that assign each of the three injected fields of GetIssueVisibilityHandler,
 * config, networkInfo and deviceInfo, from outside the class, one method per field, each simply
 * overwriting the current reference on the given handler.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class GetIssueVisibilityHandlerInjector {
    public static void injectConfig(GetIssueVisibilityHandler injectionTarget, AppConfig value) {
        injectionTarget.config = value;
    }

    public static void injectNetworkInfo(GetIssueVisibilityHandler injectionTarget, NetworkMonitor value) {
        injectionTarget.networkInfo = value;
    }

    public static void injectDeviceInfo(GetIssueVisibilityHandler injectionTarget, DeviceHelper value) {
        injectionTarget.deviceInfo = value;
    }
}
