/*
 * Sets a RevokePermissionHandler's package-visible AppConfig and DeviceHelper fields directly, one
 * static setter per dependency, with no checks on the values.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class RevokePermissionHandlerInjector {
    public static void setSettings(RevokePermissionHandler instance, AppConfig property) {
        instance.settings = property;
    }

    public static void setDeviceInfo(RevokePermissionHandler instance, DeviceHelper property) {
        instance.deviceInfo = property;
    }
}
