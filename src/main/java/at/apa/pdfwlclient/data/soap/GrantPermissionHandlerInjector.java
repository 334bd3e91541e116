/*
 * Sets a GrantPermissionHandler's package-visible AppConfig and DeviceHelper fields directly, one
 * static setter per dependency, with no checks on the values.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class GrantPermissionHandlerInjector {
    public static void setSettings(GrantPermissionHandler instance, AppConfig property) {
        instance.settings = property;
    }

    public static void setDeviceInfo(GrantPermissionHandler instance, DeviceHelper property) {
        instance.deviceInfo = property;
    }
}
