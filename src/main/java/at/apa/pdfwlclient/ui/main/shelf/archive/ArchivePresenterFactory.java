/*
 * Builds ArchivePresenter instances from seven providers and implements the dagger Factory
 * interface. Each get call asks every provider for a value and passes the results to a new
 * presenter, so nothing is cached here and two calls return two separate presenters.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class ArchivePresenterFactory implements Factory<ArchivePresenter> {
  private final Provider<IssueRepository> repositoryProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<ShelfDateHelper> subscriptionManagerProvider;

  private final Provider<DateFormatHelper> dateFormatterProvider;

  private final Provider<IssueModelDatabaseHelper> issueDatabaseProvider;

  private final Provider<ProgressBus> progressBusProvider;

  private final Provider<MessageBus> messageBusProvider;

  public ArchivePresenterFactory(
      Provider<IssueRepository> repositoryProvider,
      Provider<AppSettings> settingsProvider,
      Provider<ShelfDateHelper> subscriptionManagerProvider,
      Provider<DateFormatHelper> dateFormatterProvider,
      Provider<IssueModelDatabaseHelper> issueDatabaseProvider,
      Provider<ProgressBus> progressBusProvider,
      Provider<MessageBus> messageBusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.issueDatabaseProvider = issueDatabaseProvider;
    this.progressBusProvider = progressBusProvider;
    this.messageBusProvider = messageBusProvider;
  }

  /**
   * Alternate entry point that only delegates to get, so it also returns a freshly built
   * presenter.
   */
  public ArchivePresenter c() {
    return get();
  }

  public ArchivePresenter get() {
    // Arguments follow the constructor's parameter order, and the provider named
    // subscriptionManagerProvider supplies the ShelfDateHelper parameter. Reordering one list
    // without the other would pass values to the wrong parameters, or fail to compile where the
    // types differ.
    return new ArchivePresenter(
        repositoryProvider.get(),
        settingsProvider.get(),
        subscriptionManagerProvider.get(),
        dateFormatterProvider.get(),
        issueDatabaseProvider.get(),
        progressBusProvider.get(),
        messageBusProvider.get());
  }

  /**
   * Static shortcut around the constructor; it stores the providers without calling them, so no
   * dependency is created until get runs.
   */
  public static Factory<ArchivePresenter> create(
      Provider<IssueRepository> repositoryProvider,
      Provider<AppSettings> settingsProvider,
      Provider<ShelfDateHelper> subscriptionManagerProvider,
      Provider<DateFormatHelper> dateFormatterProvider,
      Provider<IssueModelDatabaseHelper> issueDatabaseProvider,
      Provider<ProgressBus> progressBusProvider,
      Provider<MessageBus> messageBusProvider) {
    return new ArchivePresenterFactory(
        repositoryProvider,
        settingsProvider,
        subscriptionManagerProvider,
        dateFormatterProvider,
        issueDatabaseProvider,
        progressBusProvider,
        messageBusProvider);
  }
}
