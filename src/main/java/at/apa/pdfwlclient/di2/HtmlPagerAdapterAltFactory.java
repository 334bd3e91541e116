/*
 * Yields HtmlPagerAdapter objects through ActivityModule.provideHtmlPagerAdapterAlt, taking one
 * value from each of seven Providers on every get(). Its inputs and their order match
 * HtmlPagerAdapterFactory exactly; the two differ only in which module method they call, so the
 * providers passed in decide which web view client and helpers the adapter receives. The module is
 * an ActivityModule, not the DataModule used by the data-layer factories, and no adapter is kept
 * between calls.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.htmlreader.HtmlPagerAdapter;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderWebViewClient;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link HtmlPagerAdapter}.
 * The second of the reader's two pagers, through the Alt provider.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class HtmlPagerAdapterAltFactory implements Factory<HtmlPagerAdapter> {
  private final ActivityModule module;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * Nothing here picks the Alt web view client; whichever Provider is handed in, plain or Alt, is
   * the one the adapter gets.
   */
  private final Provider<HtmlReaderWebViewClient> htmlReaderWebViewClientProvider;

  private final Provider<SynchronousJavascriptInterface> javascriptInterfaceProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<FileStorage> fileStorageProvider;

  /**
   * Assigns each provider unchecked; a null one fails only when get() reaches it.
   */
  public HtmlPagerAdapterAltFactory(ActivityModule module, Provider<AppConfig> appConfigProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<HtmlReaderWebViewClient> htmlReaderWebViewClientProvider,
      Provider<SynchronousJavascriptInterface> javascriptInterfaceProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.htmlReaderWebViewClientProvider = htmlReaderWebViewClientProvider;
    this.javascriptInterfaceProvider = javascriptInterfaceProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public HtmlPagerAdapter get() {
    // Providers are queried left to right, ending with DeviceHelper and FileStorage; an exception
    // stops the rest and skips the module, and a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideHtmlPagerAdapterAlt(appConfigProvider.get(), appSettingsProvider.get(),
            statisticsManagerProvider.get(), htmlReaderWebViewClientProvider.get(),
            javascriptInterfaceProvider.get(), deviceHelperProvider.get(),
            fileStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments and order as the constructor; callers get the Factory interface type.
   */
  public static Factory<HtmlPagerAdapter> create(ActivityModule module,
      Provider<AppConfig> appConfigProvider, Provider<AppSettings> appSettingsProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<HtmlReaderWebViewClient> htmlReaderWebViewClientProvider,
      Provider<SynchronousJavascriptInterface> javascriptInterfaceProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<FileStorage> fileStorageProvider) {
    return new HtmlPagerAdapterAltFactory(module, appConfigProvider, appSettingsProvider,
        statisticsManagerProvider, htmlReaderWebViewClientProvider, javascriptInterfaceProvider,
        deviceHelperProvider, fileStorageProvider);
  }
}
