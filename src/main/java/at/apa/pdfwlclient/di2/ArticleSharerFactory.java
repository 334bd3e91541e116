/*
 * Builds an ArticleSharer through ActivityModule.provideArticleSharer, reading the context,
 * config, statistics, date format and file storage providers on each get(). A null result is
 * rejected with a NullPointerException.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.htmlreader.ArticleSharer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ArticleSharer}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ArticleSharerFactory implements Factory<ArticleSharer> {
  /**
   * An ActivityModule, unlike the DataModule of the factories beside it, so the sharer is built by
   * the activity-level module.
   */
  private final ActivityModule module;

  /**
   * Whichever Context provider create was given; nothing here ties it to the activity or to the
   * application.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<DateFormatHelper> dateFormatHelperProvider;

  private final Provider<FileStorage> fileStorageProvider;

  public ArticleSharerFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateFormatHelper> dateFormatHelperProvider,
      Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public ArticleSharer get() {
    // Java evaluates the five get() calls left to right before the module runs, so a provider that
    // throws stops the build before provideArticleSharer is called. The argument order must match
    // that method's parameters.
    return Preconditions.checkNotNull(
        module.provideArticleSharer(contextProvider.get(), appConfigProvider.get(),
            statisticsManagerProvider.get(), dateFormatHelperProvider.get(),
            fileStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor, returning the new object as a Factory<ArticleSharer>.
   */
  public static Factory<ArticleSharer> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DateFormatHelper> dateFormatHelperProvider,
      Provider<FileStorage> fileStorageProvider) {
    return new ArticleSharerFactory(module, contextProvider, appConfigProvider,
        statisticsManagerProvider, dateFormatHelperProvider, fileStorageProvider);
  }
}
