/*
 * Builds ReaderPresenter instances for dependency injection through Dagger's Factory interface.
 * The six providers are stored once. Each call to get asks every provider for a value and passes
 * the values to the presenter constructor, so each get returns a new presenter. create is a static
 * shortcut that only wraps the constructor.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.util.IssueMenuController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderPresenterFactory implements Factory<ReaderPresenter> {
  private final Provider<IssueRepository> repositoryProvider;

  private final Provider<ProgressBus> pageSourceProvider;

  private final Provider<IssueEventBus> issueEventBusProvider;

  private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;

  private final Provider<IssueMenuController> fileUtilsProvider;

  private final Provider<AppSettings> settingsProvider;

  public ReaderPresenterFactory(
      Provider<IssueRepository> repositoryProvider,
      Provider<ProgressBus> pageSourceProvider,
      Provider<IssueEventBus> issueEventBusProvider,
      Provider<IssueModelDatabaseHelper> databaseHelperProvider,
      Provider<IssueMenuController> fileUtilsProvider,
      Provider<AppSettings> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pageSourceProvider = pageSourceProvider;
    this.issueEventBusProvider = issueEventBusProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ReaderPresenter get() {
    // Providers are queried here and not in the constructor, so each presenter gets whatever value
    // each provider yields at that moment. The order follows ReaderPresenter's constructor, with
    // the progress bus before the issue event bus.
    return new ReaderPresenter(
        repositoryProvider.get(),
        pageSourceProvider.get(),
        issueEventBusProvider.get(),
        databaseHelperProvider.get(),
        fileUtilsProvider.get(),
        settingsProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, returned as the Factory interface type.
   */
  public static Factory<ReaderPresenter> create(
      Provider<IssueRepository> repositoryProvider,
      Provider<ProgressBus> pageSourceProvider,
      Provider<IssueEventBus> issueEventBusProvider,
      Provider<IssueModelDatabaseHelper> databaseHelperProvider,
      Provider<IssueMenuController> fileUtilsProvider,
      Provider<AppSettings> settingsProvider) {
    return new ReaderPresenterFactory(
        repositoryProvider,
        pageSourceProvider,
        issueEventBusProvider,
        databaseHelperProvider,
        fileUtilsProvider,
        settingsProvider);
  }
}
