/*
 * Static setters that assign the four injected fields of InitDataHandler, config, appSettings,
 * networkInfo and deviceInfo, from outside the class. Each method just overwrites the field
 * reference on the given handler, so a call after buildSoapRequest or parsing affects only later
 * use.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class InitDataHandlerInjector {
    public static void injectConfig(InitDataHandler injectionTarget, AppConfig value) {
        injectionTarget.config = value;
    }

    public static void injectAppSettings(InitDataHandler injectionTarget, AppSettings value) {
        injectionTarget.appSettings = value;
    }

    public static void injectNetworkInfo(InitDataHandler injectionTarget, NetworkMonitor value) {
        injectionTarget.networkInfo = value;
    }

    public static void injectDeviceInfo(InitDataHandler injectionTarget, DeviceHelper value) {
        injectionTarget.deviceInfo = value;
    }
}
