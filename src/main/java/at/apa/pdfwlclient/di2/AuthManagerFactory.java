/*
 * Builds AuthManager objects on demand: the constructor only stores a DataModule and seven
 * Providers, and each get() pulls one value from every provider and passes them to
 * DataModule.provideAuthManager. Nothing is resolved or cached at construction, so a broken
 * dependency shows up only on get(), and each get() calls the module again.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link AuthManager}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class AuthManagerFactory implements Factory<AuthManager> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * When BookmarkRemoteSyncFactory backs this provider, one get() here also resolves that
   * factory's seven inputs first.
   */
  private final Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider;

  private final Provider<MessageBus> messageBusProvider;

  /**
   * Only assigns fields, with no null checks, so a null provider fails later, inside get().
   */
  public AuthManagerFactory(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider, Provider<MessageBus> messageBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.bookmarkRemoteSyncProvider = bookmarkRemoteSyncProvider;
    this.messageBusProvider = messageBusProvider;
  }

  @Override
  public AuthManager get() {
    // Arguments are evaluated left to right, so the providers are queried in parameter order; if
    // one throws, the later ones are skipped and the module is not called. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAuthManager(contextProvider.get(), issueRepositoryProvider.get(), statisticsManagerProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), bookmarkRemoteSyncProvider.get(), messageBusProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the Factory
   * interface type.
   */
  public static Factory<AuthManager> create(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<BookmarkRemoteSync> bookmarkRemoteSyncProvider, Provider<MessageBus> messageBusProvider) {
    return new AuthManagerFactory(module, contextProvider, issueRepositoryProvider, statisticsManagerProvider, appSettingsProvider, appConfigProvider, bookmarkRemoteSyncProvider, messageBusProvider);
  }
}
