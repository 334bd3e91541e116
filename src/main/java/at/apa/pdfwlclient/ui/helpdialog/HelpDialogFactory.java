package at.apa.pdfwlclient.ui.helpdialog;

import dagger.internal.Factory;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import javax.inject.Provider;

/**
 * Builds HelpDialogFragment instances and hands their three dependencies to
 * HelpDialogMembersInjector.
 */
public final class HelpDialogFactory implements Factory<HelpDialogFragment> {
  private final Provider<StatisticsManager> featuresProvider;

  private final Provider<MenuHelper> settingsProvider;

  private final Provider<DeviceHelper> resourcesProvider;

  public HelpDialogFactory(
      Provider<StatisticsManager> featuresProvider,
      Provider<MenuHelper> settingsProvider,
      Provider<DeviceHelper> resourcesProvider) {
    this.featuresProvider = featuresProvider;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Each call creates a new fragment and queries every provider anew, in the order features,
   * settings, resources.
   */
  @Override public HelpDialogFragment get() {
    HelpDialogFragment instance = new HelpDialogFragment();
    HelpDialogMembersInjector.injectContextualHelpTracker(instance, featuresProvider.get());
    HelpDialogMembersInjector.injectPlatformUtils(instance, settingsProvider.get());
    HelpDialogMembersInjector.injectDeviceInfo(instance, resourcesProvider.get());
    return instance;
  }

  /**
   * Only stores the three providers; nothing is resolved until get() is called.
   */
  public static Factory<HelpDialogFragment> create(
      Provider<StatisticsManager> featuresProvider,
      Provider<MenuHelper> settingsProvider,
      Provider<DeviceHelper> resourcesProvider) {
    return new HelpDialogFactory(featuresProvider, settingsProvider, resourcesProvider);
  }
}
