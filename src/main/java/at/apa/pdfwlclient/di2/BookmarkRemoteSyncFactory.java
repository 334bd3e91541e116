/*
 * Supplies BookmarkRemoteSync objects by holding a DataModule and seven Providers and, on each
 * get(), taking one value from each and calling DataModule.provideBookmarkRemoteSync with them.
 * The type it yields is one of AuthManagerFactory's inputs, and its DateFormatHelper input is the
 * type DateFormatHelperFactory yields, so these three can form a chain where one get() resolves
 * the whole path. No result is kept between calls.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link BookmarkRemoteSync}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class BookmarkRemoteSyncFactory implements Factory<BookmarkRemoteSync> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<MessageBus> messageBusProvider;

  /**
   * Queried last in get(), after the six providers before it have returned.
   */
  private final Provider<DateFormatHelper> dateFormatHelperProvider;

  /**
   * Parameter order must match create(); since every Provider type here differs, a swapped
   * argument fails to compile rather than wiring the wrong dependency.
   */
  public BookmarkRemoteSyncFactory(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<MessageBus> messageBusProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.messageBusProvider = messageBusProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
  }

  @Override
  public BookmarkRemoteSync get() {
    // Providers are queried left to right in the call's argument order; an exception from any of
    // them stops the rest and skips the module. A null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideBookmarkRemoteSync(contextProvider.get(), issueRepositoryProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), statisticsManagerProvider.get(), messageBusProvider.get(), dateFormatHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut with the constructor's argument order.
   */
  public static Factory<BookmarkRemoteSync> create(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<MessageBus> messageBusProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    return new BookmarkRemoteSyncFactory(module, contextProvider, issueRepositoryProvider, appSettingsProvider, appConfigProvider, statisticsManagerProvider, messageBusProvider, dateFormatHelperProvider);
  }
}
