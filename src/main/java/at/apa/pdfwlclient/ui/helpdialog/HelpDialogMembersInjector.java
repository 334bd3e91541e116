package at.apa.pdfwlclient.ui.helpdialog;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * Writes each dependency straight into a fragment field. Method names differ from field names,
 * e.g. injectSettings fills platformUtils.
 */
public final class HelpDialogMembersInjector {
  public static void injectFeatures(HelpDialogFragment instance, StatisticsManager features) {
    instance.contextualHelpTracker = features;
  }

  public static void injectSettings(HelpDialogFragment instance, MenuHelper settings) {
    instance.platformUtils = settings;
  }

  public static void injectResources(HelpDialogFragment instance, DeviceHelper resources) {
    instance.deviceInfo = resources;
  }
}
