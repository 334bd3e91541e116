package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

/**
 * Builds a DeleteIssuesPresenter: repository through the constructor; preferences, session and
 * content manager through DeleteIssuesPresenterInjector.
 */
public final class DeleteIssuesPresenterFactory implements a.a.b_2<DeleteIssuesPresenter> {
  private javax.a.a_2<IssueRepository> dataManagerProvider;
  private javax.a.a_2<AppSettings> preferencesProvider;
  private javax.a.a_2<FileStorage> sessionProvider;
  /**
   * Its DownloadJob ends up in the presenter's contentManager field.
   */
  private javax.a.a_2<DownloadJob> contentLoaderProvider;

  @Override
  public DeleteIssuesPresenter c() {
    return createPresenter();
  }

  public DeleteIssuesPresenter createPresenter() {
    DeleteIssuesPresenter presenter =
        new DeleteIssuesPresenter(dataManagerProvider.c());
    DeleteIssuesPresenterInjector.injectPreferences(presenter, preferencesProvider.c());
    DeleteIssuesPresenterInjector.injectSession(presenter, sessionProvider.c());
    DeleteIssuesPresenterInjector.injectContentManager(presenter, contentLoaderProvider.c());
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
