/*
 * Creates DeviceHelper objects by reading Context, AppSettings and AppConfig from three Providers
 * on each get() and passing them, in that order, to DataModule.provideDeviceHelper. Its output
 * type is an input of the IssueParser, pager adapter and issue document provider factories in this
 * package.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link DeviceHelper}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class DeviceHelperFactory implements Factory<DeviceHelper> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Only stores the module and providers; nothing is resolved until get().
   */
  public DeviceHelperFactory(DataModule module, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public DeviceHelper get() {
    // Each call asks the module for a DeviceHelper again; a null reply is turned into a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDeviceHelper(contextProvider.get(), appSettingsProvider.get(), appConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceHelper> create(DataModule module, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider) {
    return new DeviceHelperFactory(module, contextProvider, appSettingsProvider, appConfigProvider);
  }
}
