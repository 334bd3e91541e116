/*
 * Static setters that assign the package-private localStore and deviceInfo fields of a
 * ConsumeVoucherHandler from dependency injection code.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class ConsumeVoucherHandlerInjector {
  public static void setLocalStore(ConsumeVoucherHandler instance, AppConfig value) {
    instance.localStore = value;
  }

  public static void setDeviceInfo(ConsumeVoucherHandler instance, DeviceHelper value) {
    instance.deviceInfo = value;
  }
}
