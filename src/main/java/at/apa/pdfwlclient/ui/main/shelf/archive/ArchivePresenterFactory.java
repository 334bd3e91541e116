package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

/**
 * Builds a new ArchivePresenter on every request, reading each provider again. Nothing is cached
 * here.
 */
public final class ArchivePresenterFactory implements a.a.b_2<ArchivePresenter> {
  private final javax.a.a_2<IssueRepository> repositoryProvider;

  private final javax.a.a_2<AppSettings> settingsProvider;

  /**
   * Supplies the ShelfDateHelper that ArchivePresenter stores as subscriptionManager.
   */
  private final javax.a.a_2<ShelfDateHelper> subscriptionManagerProvider;

  private final javax.a.a_2<DateFormatHelper> dateFormatterProvider;

  private final javax.a.a_2<IssueModelDatabaseHelper> issueDatabaseProvider;

  private final javax.a.a_2<ProgressBus> progressBusProvider;

  private final javax.a.a_2<MessageBus> messageBusProvider;

  public ArchivePresenterFactory(
      javax.a.a_2<IssueRepository> repositoryProvider,
      javax.a.a_2<AppSettings> settingsProvider,
      javax.a.a_2<ShelfDateHelper> subscriptionManagerProvider,
      javax.a.a_2<DateFormatHelper> dateFormatterProvider,
      javax.a.a_2<IssueModelDatabaseHelper> issueDatabaseProvider,
      javax.a.a_2<ProgressBus> progressBusProvider,
      javax.a.a_2<MessageBus> messageBusProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
    this.issueDatabaseProvider = issueDatabaseProvider;
    this.progressBusProvider = progressBusProvider;
    this.messageBusProvider = messageBusProvider;
  }

  @Override
  public ArchivePresenter c() {
    return get();
  }

  public ArchivePresenter get() {
    // Argument order follows the ArchivePresenter constructor: repository, settings,
    // ShelfDateHelper, DateFormatHelper, database, progress bus, message bus.
    return new ArchivePresenter(
        repositoryProvider.c(),
        settingsProvider.c(),
        subscriptionManagerProvider.c(),
        dateFormatterProvider.c(),
        issueDatabaseProvider.c(),
        progressBusProvider.c(),
        messageBusProvider.c());
  }

  /**
   * Equivalent to calling the constructor with the same seven providers.
   */
  public static a.a.b_2<ArchivePresenter> create(
      javax.a.a_2<IssueRepository> repositoryProvider,
      javax.a.a_2<AppSettings> settingsProvider,
      javax.a.a_2<ShelfDateHelper> subscriptionManagerProvider,
      javax.a.a_2<DateFormatHelper> dateFormatterProvider,
      javax.a.a_2<IssueModelDatabaseHelper> issueDatabaseProvider,
      javax.a.a_2<ProgressBus> progressBusProvider,
      javax.a.a_2<MessageBus> messageBusProvider) {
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
