/*
 * Static setters that assign the three package-private dependency fields of a BookmarkSyncHandler;
 * they sit in this package because the fields are not public.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

public final class BookmarkSyncHandlerInjector {
  public static void setLocalStore(BookmarkSyncHandler instance, AppConfig value) {
    instance.localStore = value;
  }

  public static void setDeviceInfo(BookmarkSyncHandler instance, DeviceHelper value) {
    instance.deviceInfo = value;
  }

  public static void setDateFormatter(BookmarkSyncHandler instance, DateFormatHelper value) {
    instance.dateFormatter = value;
  }
}
