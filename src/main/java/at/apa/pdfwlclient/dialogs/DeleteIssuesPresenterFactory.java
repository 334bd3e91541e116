package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;
/**
 * Builds a DeleteIssuesPresenter: repository through the constructor; preferences, session and
 * content manager through DeleteIssuesPresenterInjector.
 */
public final class DeleteIssuesPresenterFactory implements Factory<DeleteIssuesPresenter> {
  private Provider<IssueRepository> dataManagerProvider;
  private Provider<AppSettings> preferencesProvider;
  private Provider<FileStorage> sessionProvider;
  /**
   * Its DownloadJob ends up in the presenter's contentManager field.
   */
  private Provider<DownloadJob> contentLoaderProvider;

  public DeleteIssuesPresenterFactory(
      Provider<IssueRepository> dataManagerProvider,
      Provider<AppSettings> preferencesProvider,
      Provider<FileStorage> sessionProvider,
      Provider<DownloadJob> contentLoaderProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
    this.contentLoaderProvider = contentLoaderProvider;
  }

  @Override
  public DeleteIssuesPresenter get() {
    return createPresenter();
  }

  public DeleteIssuesPresenter createPresenter() {
    DeleteIssuesPresenter presenter =
        new DeleteIssuesPresenter(dataManagerProvider.get());
    DeleteIssuesPresenterInjector.injectPreferences(presenter, preferencesProvider.get());
    DeleteIssuesPresenterInjector.injectSession(presenter, sessionProvider.get());
    DeleteIssuesPresenterInjector.injectContentManager(presenter, contentLoaderProvider.get());
    return presenter;
  }

  /**
   * No injection: preferences, session and contentManager stay null until set separately, and
   * automatic deletion reads preferences.
   */
  public static DeleteIssuesPresenter create(IssueRepository issueRepository) {
    DeleteIssuesPresenter instance = new DeleteIssuesPresenter(issueRepository);
    return instance;
  }
}
