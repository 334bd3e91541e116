/*
 * Dagger factory that builds a ShelfDateHelper from five providers. Each get() or createInstance()
 * call pulls a fresh value from every provider and constructs a new helper, so this factory does
 * no caching; the static create() only wraps the providers. The constructor's parameter order has
 * to match ShelfDateHelper's constructor, which takes context, AppConfig, DateFormatHelper,
 * AppSettings and DeviceHelper.
 */
package at.apa.pdfwlclient.util.shelf;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShelfDateHelperFactory implements Factory<ShelfDateHelper> {
  private final Provider<Context> contextProvider;
  private final Provider<AppConfig> appConfigProvider;
  private final Provider<DateFormatHelper> dateFormatHelperProvider;
  private final Provider<AppSettings> appSettingsProvider;
  private final Provider<DeviceHelper> deviceHelperProvider;

  public ShelfDateHelperFactory(Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider, Provider<DateFormatHelper> dateFormatHelperProvider, Provider<AppSettings> appSettingsProvider, Provider<DeviceHelper> deviceHelperProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public ShelfDateHelper get() {
    return createInstance();
  }

  public ShelfDateHelper createInstance() {
    // The providers are resolved at construction time, not when the helper later uses them, so the
    // helper keeps whatever instances the providers return at this moment.
    return new ShelfDateHelper(contextProvider.get(), appConfigProvider.get(), dateFormatHelperProvider.get(), appSettingsProvider.get(), deviceHelperProvider.get());
  }

  public static Factory<ShelfDateHelper> create(Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider, Provider<DateFormatHelper> dateFormatHelperProvider, Provider<AppSettings> appSettingsProvider, Provider<DeviceHelper> deviceHelperProvider) {
    return new ShelfDateHelperFactory(contextProvider, appConfigProvider, dateFormatHelperProvider, appSettingsProvider, deviceHelperProvider);
  }
}
