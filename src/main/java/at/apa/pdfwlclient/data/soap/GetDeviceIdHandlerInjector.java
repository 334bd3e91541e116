/*
 * Static setters that assign the package-visible injected fields config and deviceInfo of a
 * GetDeviceIdHandler directly from outside the class.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class GetDeviceIdHandlerInjector {
    public static void injectConfig(GetDeviceIdHandler injectionTarget, AppConfig value) {
        injectionTarget.config = value;
    }

    public static void injectDeviceInfo(GetDeviceIdHandler injectionTarget, DeviceHelper value) {
        injectionTarget.deviceInfo = value;
    }
}
