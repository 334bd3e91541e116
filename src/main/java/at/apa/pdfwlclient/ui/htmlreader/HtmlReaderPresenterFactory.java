/*
 * Builds HtmlReaderPresenter instances for Dagger from twelve providers, one per constructor
 * argument. get() delegates to create(), which asks every provider for a value at that moment.
 * Whether two presenters share a dependency therefore depends on each provider's own scoping. The
 * static create only wraps a set of providers in a new factory.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;

import dagger.internal.Factory;

import javax.inject.Provider;

public  final class HtmlReaderPresenterFactory implements Factory<HtmlReaderPresenter> {
  /**
   * Providers are kept instead of values, so each create() call fetches its dependencies when a
   * presenter is built.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<IssueParser> issueParserProvider;

  private final Provider<AdFrameworkManager> adFrameworkManagerProvider;

  private final Provider<IssueEventBus> issueEventBusProvider;

  private final Provider<ProgressBus> progressBusProvider;

  private final Provider<SectionReadyBus> sectionReadyBusProvider;

  private final Provider<StringBus> stringBusProvider;

  private final Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;

  private final Provider<IssueMenuController> issueMenuControllerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<DateFormatHelper> dateFormatHelperProvider;

  /**
   * Dagger's entry point; each call builds a separate presenter.
   */
  @Override
  public HtmlReaderPresenter get() {
    return create();
  }

  /**
   * Stores the providers without calling them, so nothing is built until get() or create() runs.
   */
  public HtmlReaderPresenterFactory(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<IssueParser> issueParserProvider,
      Provider<AdFrameworkManager> adFrameworkManagerProvider,
      Provider<IssueEventBus> issueEventBusProvider,
      Provider<ProgressBus> progressBusProvider,
      Provider<SectionReadyBus> sectionReadyBusProvider,
      Provider<StringBus> stringBusProvider,
      Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider,
      Provider<IssueMenuController> issueMenuControllerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<DateFormatHelper> dateFormatHelperProvider) {
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
    this.issueParserProvider = issueParserProvider;
    this.adFrameworkManagerProvider = adFrameworkManagerProvider;
    this.issueEventBusProvider = issueEventBusProvider;
    this.progressBusProvider = progressBusProvider;
    this.sectionReadyBusProvider = sectionReadyBusProvider;
    this.stringBusProvider = stringBusProvider;
    this.issueModelDatabaseHelperProvider = issueModelDatabaseHelperProvider;
    this.issueMenuControllerProvider = issueMenuControllerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
  }

  /**
   * Provider values are passed by position, so this order must match HtmlReaderPresenter's
   * constructor parameter order.
   */
  public HtmlReaderPresenter create() {
    return new HtmlReaderPresenter(
        issueRepositoryProvider.get(),
        appConfigProvider.get(),
        issueParserProvider.get(),
        adFrameworkManagerProvider.get(),
        issueEventBusProvider.get(),
        progressBusProvider.get(),
        sectionReadyBusProvider.get(),
        stringBusProvider.get(),
        issueModelDatabaseHelperProvider.get(),
        issueMenuControllerProvider.get(),
        appSettingsProvider.get(),
        dateFormatHelperProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and returns the new factory typed as
   * Factory<HtmlReaderPresenter>.
   */
  public static Factory<HtmlReaderPresenter> create(
      Provider<IssueRepository> issueRepositoryProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<IssueParser> issueParserProvider,
      Provider<AdFrameworkManager> adFrameworkManagerProvider,
      Provider<IssueEventBus> issueEventBusProvider,
      Provider<ProgressBus> progressBusProvider,
      Provider<SectionReadyBus> sectionReadyBusProvider,
      Provider<StringBus> stringBusProvider,
      Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider,
      Provider<IssueMenuController> issueMenuControllerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<DateFormatHelper> dateFormatHelperProvider) {
    return new HtmlReaderPresenterFactory(
        issueRepositoryProvider,
        appConfigProvider,
        issueParserProvider,
        adFrameworkManagerProvider,
        issueEventBusProvider,
        progressBusProvider,
        sectionReadyBusProvider,
        stringBusProvider,
        issueModelDatabaseHelperProvider,
        issueMenuControllerProvider,
        appSettingsProvider,
        dateFormatHelperProvider);
  }
}
