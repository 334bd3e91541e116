/*
 * Hands out HtmlReaderWebViewClient objects by passing Context, AppSettings and StatisticsManager
 * from three Providers to ActivityModule.provideHtmlReaderWebViewClientAlt on each get(). It takes
 * the same inputs as HtmlReaderWebViewClientFactory and differs only in the module method, so both
 * yield the same type and the Provider a pager factory receives decides which one it uses.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderWebViewClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link HtmlReaderWebViewClient}.
 * The web view client of the second pager, through the Alt provider.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class HtmlReaderWebViewClientAltFactory implements Factory<HtmlReaderWebViewClient> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  /**
   * Stores the providers without calling them.
   */
  public HtmlReaderWebViewClientAltFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
  }

  @Override
  public HtmlReaderWebViewClient get() {
    // Context, AppSettings and StatisticsManager are queried in that order; a null client from the
    // module throws NullPointerException with this message rather than reaching a pager adapter.
    return Preconditions.checkNotNull(
        module.provideHtmlReaderWebViewClientAlt(contextProvider.get(), appSettingsProvider.get(),
            statisticsManagerProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same argument order as the constructor.
   */
  public static Factory<HtmlReaderWebViewClient> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider,
      Provider<StatisticsManager> statisticsManagerProvider) {
    return new HtmlReaderWebViewClientAltFactory(module, contextProvider, appSettingsProvider,
        statisticsManagerProvider);
  }
}
