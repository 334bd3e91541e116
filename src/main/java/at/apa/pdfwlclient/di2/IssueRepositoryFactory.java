/*
 * Supplies IssueRepository objects to the dependency graph by calling the repository constructor
 * directly instead of a module method. The constructor or create stores seven providers. Each
 * get() pulls one value from each provider in constructor-argument order and hands them straight
 * to the new repository. The providers passed in decide whether those collaborators are shared or
 * fresh.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DateFormatHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link IssueRepository}.
 * No module provides it; every get() builds a new repository.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class IssueRepositoryFactory implements Factory<IssueRepository> {
  /**
   * The seven provider fields are set once and never reassigned. None is checked for null here, so
   * a null provider only surfaces as a NullPointerException when get() runs.
   */
  private final Provider<SoapClient> soapClientProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ReaderDatabaseHelper> readerDatabaseHelperProvider;

  private final Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;

  private final Provider<DateFormatHelper> dateFormatHelperProvider;

  public IssueRepositoryFactory(Provider<SoapClient> soapClientProvider, Provider<ApiService> apiServiceProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<ReaderDatabaseHelper> readerDatabaseHelperProvider, Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    this.soapClientProvider = soapClientProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.readerDatabaseHelperProvider = readerDatabaseHelperProvider;
    this.issueModelDatabaseHelperProvider = issueModelDatabaseHelperProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
  }

  @Override
  public IssueRepository get() {
    // Java evaluates these arguments left to right, so the soap client provider is asked first and
    // the date format helper provider last. Any side effects the providers have on first use
    // happen in that order, and an exception from one stops the rest.
    return new IssueRepository(soapClientProvider.get(), apiServiceProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), readerDatabaseHelperProvider.get(), issueModelDatabaseHelperProvider.get(), dateFormatHelperProvider.get());
  }

  /**
   * Static entry point with the same parameters and order as the constructor. Its return type
   * exposes the result only as a Factory.
   */
  public static Factory<IssueRepository> create(Provider<SoapClient> soapClientProvider, Provider<ApiService> apiServiceProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<ReaderDatabaseHelper> readerDatabaseHelperProvider, Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    return new IssueRepositoryFactory(soapClientProvider, apiServiceProvider, appSettingsProvider, appConfigProvider, readerDatabaseHelperProvider, issueModelDatabaseHelperProvider, dateFormatHelperProvider);
  }
}
