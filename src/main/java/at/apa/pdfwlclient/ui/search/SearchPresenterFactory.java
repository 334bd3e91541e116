/*
 * Dagger factory for SearchPresenter. It holds nine providers and, on each get(), takes one value
 * from each and passes them to the SearchPresenter constructor. Whether values are shared between
 * presenters depends on what each provider returns, not on this class. The static create method
 * and the constructor take the same parameters in the same order.
 */
package at.apa.pdfwlclient.ui.search;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.FileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

/*
 * Builds SearchPresenter instances from the injected providers.
 */
public final class SearchPresenterFactory implements Factory<SearchPresenter> {

    /**
     * Providers are kept rather than values, so each presenter gets whatever the providers return
     * at the moment it is created.
     */
    private final Provider<IssueRepository> issueRepositoryProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;
    private final Provider<DateFormatHelper> dateFormatHelperProvider;
    private final Provider<StatisticsManager> statisticsManagerProvider;
    private final Provider<ProgressBus> progressBusProvider;
    private final Provider<StringEventBus> stringEventBusProvider;
    private final Provider<MessageBus> messageBusProvider;
    private final Provider<FileStorage> fileStorageProvider;

    /**
     * All nine providers are stored unchanged; none is checked for null here, so a null provider
     * fails only when get() is called.
     */
    public SearchPresenterFactory(Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<IssueModelDatabaseHelper> databaseHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<ProgressBus> progressBusProvider, Provider<StringEventBus> stringEventBusProvider, Provider<MessageBus> messageBusProvider, Provider<FileStorage> fileStorageProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.dateFormatHelperProvider = dateFormatHelperProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
        this.progressBusProvider = progressBusProvider;
        this.stringEventBusProvider = stringEventBusProvider;
        this.messageBusProvider = messageBusProvider;
        this.fileStorageProvider = fileStorageProvider;
    }

    /**
     * A new presenter is built on every call and nothing is cached; the argument order must match
     * SearchPresenter's constructor, since several parameters could be mixed up only by position.
     */
    public SearchPresenter createPresenter() {
        return new SearchPresenter(
                issueRepositoryProvider.get(),
                appSettingsProvider.get(),
                databaseHelperProvider.get(),
                dateFormatHelperProvider.get(),
                statisticsManagerProvider.get(),
                progressBusProvider.get(),
                stringEventBusProvider.get(),
                messageBusProvider.get(),
                fileStorageProvider.get()
        );
    }

    /**
     * Static form of the constructor that returns the new factory typed as Factory; its parameter
     * order must match the constructor's.
     */
    public static Factory<SearchPresenter> create(Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<IssueModelDatabaseHelper> databaseHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider, Provider<StatisticsManager> statisticsManagerProvider, Provider<ProgressBus> progressBusProvider, Provider<StringEventBus> stringEventBusProvider, Provider<MessageBus> messageBusProvider, Provider<FileStorage> fileStorageProvider) {
        return new SearchPresenterFactory(
                issueRepositoryProvider,
                appSettingsProvider,
                databaseHelperProvider,
                dateFormatHelperProvider,
                statisticsManagerProvider,
                progressBusProvider,
                stringEventBusProvider,
                messageBusProvider,
                fileStorageProvider
        );
    }

    /**
     * Delegates to createPresenter, so each get() yields a separate presenter.
     */
    @Override
    public SearchPresenter get() {
        return createPresenter();
    }
}
