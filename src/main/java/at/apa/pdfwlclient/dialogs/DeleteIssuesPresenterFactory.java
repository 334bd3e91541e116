/*
 * Builds DeleteIssuesPresenter instances from four providers. The repository goes through the
 * constructor, and the settings, file storage and download job are set afterward through
 * DeleteIssuesPresenterInjector.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class DeleteIssuesPresenterFactory implements Factory<DeleteIssuesPresenter> {
  private Provider<IssueRepository> dataManagerProvider;
  private Provider<AppSettings> preferencesProvider;
  private Provider<FileStorage> fileStorageProvider;
  private Provider<DownloadJob> downloadJobProvider;

  public DeleteIssuesPresenterFactory(
      Provider<IssueRepository> dataManagerProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<FileStorage> fileStorageProvider,
      Provider<DownloadJob> downloadJobProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.fileStorageProvider = fileStorageProvider;
    this.downloadJobProvider = downloadJobProvider;
  }

  @Override
  public DeleteIssuesPresenter get() {
    // Each call creates a new presenter and calls get on every provider again.
    return createPresenter();
  }

  public DeleteIssuesPresenter createPresenter() {
    DeleteIssuesPresenter presenter =
        new DeleteIssuesPresenter(dataManagerProvider.get());
    // The injected fields are filled only after construction, so the constructor must not read
    // them.
    DeleteIssuesPresenterInjector.injectPreferences(presenter, preferencesProvider.get());
    DeleteIssuesPresenterInjector.injectSession(presenter, fileStorageProvider.get());
    DeleteIssuesPresenterInjector.injectContentManager(presenter, downloadJobProvider.get());
    return presenter;
  }

  /**
   * Sets only the repository; the other three fields are left for the caller to inject.
   */
  public static DeleteIssuesPresenter create(IssueRepository issueRepository) {
    DeleteIssuesPresenter instance = new DeleteIssuesPresenter(issueRepository);
    return instance;
  }
}
