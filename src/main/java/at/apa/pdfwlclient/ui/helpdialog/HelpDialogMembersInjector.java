package at.apa.pdfwlclient.ui.helpdialog;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Writes each dependency straight into a fragment field. Each method is named after its field,
 * e.g. injectPlatformUtils fills platformUtils.
 */
public final class HelpDialogMembersInjector {
  public static void injectContextualHelpTracker(HelpDialogFragment instance, StatisticsManager contextualHelpTracker) {
    instance.contextualHelpTracker = contextualHelpTracker;
  }

  public static void injectPlatformUtils(HelpDialogFragment instance, MenuHelper platformUtils) {
    instance.platformUtils = platformUtils;
  }

  public static void injectDeviceInfo(HelpDialogFragment instance, DeviceHelper deviceInfo) {
    instance.deviceInfo = deviceInfo;
  }
}
