/*
 * Produces PDFPagerAdapter objects via ActivityModule.providePDFPagerAdapter. Unlike most
 * neighbouring factories, it needs no context. Each get() fetches the app config, statistics
 * manager and issue document provider, passes them to the module in that order, and throws if the
 * module returns null.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.pdfreader.IssueDocumentProvider;
import at.apa.pdfwlclient.pdfreader.PDFPagerAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link PDFPagerAdapter}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class PdfPagerAdapterFactory implements Factory<PDFPagerAdapter> {
  /**
   * Holds the module whose method builds the adapter. Together with the three providers, it is
   * fixed after construction.
   */
  private final ActivityModule module;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<IssueDocumentProvider> issueDocumentProviderProvider;

  public PdfPagerAdapterFactory(ActivityModule module, Provider<AppConfig> appConfigProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<IssueDocumentProvider> issueDocumentProviderProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.issueDocumentProviderProvider = issueDocumentProviderProvider;
  }

  @Override
  public PDFPagerAdapter get() {
    // The providers are queried anew on each call. Whether two adapters share a statistics manager
    // or document provider therefore depends on how those providers are bound, not on this
    // factory.
    return Preconditions.checkNotNull(
        module.providePDFPagerAdapter(appConfigProvider.get(), statisticsManagerProvider.get(),
            issueDocumentProviderProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<PDFPagerAdapter> create(ActivityModule module,
      Provider<AppConfig> appConfigProvider, Provider<StatisticsManager> statisticsManagerProvider,
      Provider<IssueDocumentProvider> issueDocumentProviderProvider) {
    return new PdfPagerAdapterFactory(module, appConfigProvider, statisticsManagerProvider,
        issueDocumentProviderProvider);
  }
}
