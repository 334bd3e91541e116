/*
 * Static setters that assign the package-private localStore, preferences and deviceInfo fields of
 * a DashboardPkgHandler; they sit in this package because the fields have package access.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class DashboardPkgHandlerInjector {
  public static void setLocalStore(DashboardPkgHandler instance, AppConfig value) {
    instance.localStore = value;
  }

  public static void setPreferences(DashboardPkgHandler instance, AppSettings value) {
    instance.preferences = value;
  }

  public static void setDeviceInfo(DashboardPkgHandler instance, DeviceHelper value) {
    instance.deviceInfo = value;
  }
}
