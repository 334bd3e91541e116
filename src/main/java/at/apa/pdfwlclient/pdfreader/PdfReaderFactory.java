/*
 * Dagger factory that builds a PdfReaderPresenter from nine providers. The constructor or create()
 * stores them, and every get() pulls one instance from each provider and passes them to a new
 * presenter in a fixed order. No presenter is cached, so each get() yields a fresh object; whether
 * its dependencies are shared depends on the providers' own scoping.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.util.IssueMenuController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PdfReaderFactory implements Factory<PdfReaderPresenter> {
  /**
   * The field names do not describe the types they provide; what reaches the presenter is decided
   * by each Provider's type argument and by the argument position.
   */
  private final Provider<IssueRepository> repository;
  private final Provider<AppConfig> databaseAccess;
  private final Provider<AppSettings> localDataSource;
  private final Provider<IssueModelDatabaseHelper> issueDatabaseHelper;
  private final Provider<AdFrameworkManager> adManager;
  private final Provider<ProgressBus> contentLoader;
  private final Provider<PageReadyBus> contentLoaderCache;
  private final Provider<IssueEventBus> settings;
  private final Provider<IssueMenuController> utils;

  public PdfReaderFactory(Provider<IssueRepository> repository, Provider<AppConfig> databaseAccess,
      Provider<AppSettings> localDataSource, Provider<IssueModelDatabaseHelper> issueDatabaseHelper,
      Provider<AdFrameworkManager> adManager, Provider<ProgressBus> contentLoader, Provider<PageReadyBus> contentLoaderCache,
      Provider<IssueEventBus> settings, Provider<IssueMenuController> utils) {
    this.repository = repository;
    this.databaseAccess = databaseAccess;
    this.localDataSource = localDataSource;
    this.issueDatabaseHelper = issueDatabaseHelper;
    this.adManager = adManager;
    this.contentLoader = contentLoader;
    this.contentLoaderCache = contentLoaderCache;
    this.settings = settings;
    this.utils = utils;
  }

  @Override
  public PdfReaderPresenter get() {
    // The argument order must match the PdfReaderPresenter constructor: repository, AppConfig,
    // AppSettings, database helper, ad manager, ProgressBus, PageReadyBus, IssueEventBus, menu
    // controller.
    return new PdfReaderPresenter(repository.get(), databaseAccess.get(), localDataSource.get(),
        issueDatabaseHelper.get(), adManager.get(), contentLoader.get(), contentLoaderCache.get(), settings.get(),
        utils.get());
  }

  public static Factory<PdfReaderPresenter> create(Provider<IssueRepository> repository,
      Provider<AppConfig> databaseAccess, Provider<AppSettings> localDataSource,
      Provider<IssueModelDatabaseHelper> issueDatabaseHelper, Provider<AdFrameworkManager> adManager,
      Provider<ProgressBus> contentLoader, Provider<PageReadyBus> contentLoaderCache, Provider<IssueEventBus> settings,
      Provider<IssueMenuController> utils) {
    // Equivalent to calling the constructor, returned as the Factory interface type.
    return new PdfReaderFactory(repository, databaseAccess, localDataSource, issueDatabaseHelper, adManager, contentLoader, contentLoaderCache, settings, utils);
  }
}
