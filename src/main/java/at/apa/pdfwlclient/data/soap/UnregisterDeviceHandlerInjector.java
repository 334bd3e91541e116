/*
 * Static setters that assign the package-private localStore and deviceInfo fields of an
 * UnregisterDeviceHandler from dependency injection code.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class UnregisterDeviceHandlerInjector {
  public static void setLocalStore(UnregisterDeviceHandler instance, AppConfig value) {
    instance.localStore = value;
  }

  public static void setDeviceInfo(UnregisterDeviceHandler instance, DeviceHelper value) {
    instance.deviceInfo = value;
  }
}
