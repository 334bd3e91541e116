/*
 * Builds an ArticlePrinter by handing DataModule.provideArticlePrinter the current
 * StatisticsManager and FileStorage from their providers.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.ui.htmlreader.print.ArticlePrinter;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ArticlePrinter}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ArticlePrinterFactory implements Factory<ArticlePrinter> {
  private final DataModule module;

  /**
   * These are providers, not instances: they are read on each get(), so whether the inputs are
   * shared depends on how the caller scoped them.
   */
  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<FileStorage> fileStorageProvider;

  public ArticlePrinterFactory(DataModule module,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public ArticlePrinter get() {
    // No caching here: every call runs the module method again, and a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideArticlePrinter(statisticsManagerProvider.get(), fileStorageProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, returning the new object as a Factory.
   */
  public static Factory<ArticlePrinter> create(DataModule module,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<FileStorage> fileStorageProvider) {
    return new ArticlePrinterFactory(module, statisticsManagerProvider, fileStorageProvider);
  }
}
