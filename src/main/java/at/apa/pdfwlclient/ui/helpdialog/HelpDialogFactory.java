/*
 * Builds a fresh HelpDialogFragment on every get() call and fills its fields from three Dagger
 * providers, through HelpDialogMembersInjector's static setters.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import dagger.internal.Factory;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import javax.inject.Provider;

public final class HelpDialogFactory implements Factory<HelpDialogFragment> {
  /**
   * Provider values are resolved only inside get(), so whatever scope their bindings carry decides
   * whether fragments share these objects.
   */
  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  public HelpDialogFactory(
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<MenuHelper> menuHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider) {
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.menuHelperProvider = menuHelperProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override public HelpDialogFragment get() {
    // The fragment is built with its no-argument constructor, so its fields stay null until the
    // three inject calls below run.
    HelpDialogFragment instance = new HelpDialogFragment();
    HelpDialogMembersInjector.injectContextualHelpTracker(instance, statisticsManagerProvider.get());
    HelpDialogMembersInjector.injectPlatformUtils(instance, menuHelperProvider.get());
    HelpDialogMembersInjector.injectDeviceInfo(instance, deviceHelperProvider.get());
    return instance;
  }

  /**
   * Only stores the three providers; nothing is resolved until get() is called.
   */
  public static Factory<HelpDialogFragment> create(
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<MenuHelper> menuHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider) {
    return new HelpDialogFactory(statisticsManagerProvider, menuHelperProvider, deviceHelperProvider);
  }
}
