/*
 * Static setters that let dependency injection code assign the four package-private fields of a
 * CheckAboUserHandler: stored configuration, settings, network monitor and device helper. They are
 * in this package because those fields have package access only.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

public final class CheckAboUserHandlerInjector {
  public static void setLocalStore(CheckAboUserHandler instance, AppConfig value) {
    instance.localStore = value;
  }

  public static void setPreferences(CheckAboUserHandler instance, AppSettings value) {
    instance.preferences = value;
  }

  public static void setNetworkInfo(CheckAboUserHandler instance, NetworkMonitor value) {
    instance.networkInfo = value;
  }

  public static void setDeviceInfo(CheckAboUserHandler instance, DeviceHelper value) {
    instance.deviceInfo = value;
  }
}
