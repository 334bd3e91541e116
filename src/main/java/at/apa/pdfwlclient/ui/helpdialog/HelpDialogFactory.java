package at.apa.pdfwlclient.ui.helpdialog;

import a.a.b_2;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import javax.a.a_2;

/**
 * Builds HelpDialogFragment instances and hands their three dependencies to
 * HelpDialogMembersInjector.
 */
public final class HelpDialogFactory implements b_2<HelpDialogFragment> {
  private final a_2<StatisticsManager> featuresProvider;

  private final a_2<MenuHelper> settingsProvider;

  private final a_2<DeviceHelper> resourcesProvider;

  public HelpDialogFactory(
      a_2<StatisticsManager> featuresProvider,
      a_2<MenuHelper> settingsProvider,
      a_2<DeviceHelper> resourcesProvider) {
    this.featuresProvider = featuresProvider;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Each call creates a new fragment and queries every provider anew, in the order features,
   * settings, resources.
   */
  @Override public HelpDialogFragment c() {
    HelpDialogFragment instance = new HelpDialogFragment();
    HelpDialogMembersInjector.injectFeatures(instance, featuresProvider.c());
    HelpDialogMembersInjector.injectSettings(instance, settingsProvider.c());
    HelpDialogMembersInjector.injectResources(instance, resourcesProvider.c());
    return instance;
  }

  /**
   * Only stores the three providers; nothing is resolved until c() is called.
   */
  public static b_2<HelpDialogFragment> create(
      a_2<StatisticsManager> featuresProvider,
      a_2<MenuHelper> settingsProvider,
      a_2<DeviceHelper> resourcesProvider) {
    return new HelpDialogFactory(featuresProvider, settingsProvider, resourcesProvider);
  }
}
