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

import a.a.b_2;
import javax.a.a_2;

/*
 * Builds SearchPresenter instances from the injected providers.
 */
public final class SearchPresenterFactory implements b_2<SearchPresenter> {

    /**
     * Each dependency is fetched when a presenter is built, not when the factory is created.
     */
    private final a_2<IssueRepository> issueRepositoryProvider;
    private final a_2<AppSettings> appSettingsProvider;
    private final a_2<IssueModelDatabaseHelper> databaseHelperProvider;
    private final a_2<DateFormatHelper> dateFormatHelperProvider;
    private final a_2<StatisticsManager> statisticsManagerProvider;
    private final a_2<ProgressBus> progressBusProvider;
    private final a_2<StringEventBus> stringEventBusProvider;
    private final a_2<MessageBus> messageBusProvider;
    private final a_2<FileStorage> fileStorageProvider;

    public SearchPresenterFactory(a_2<IssueRepository> issueRepositoryProvider, a_2<AppSettings> appSettingsProvider, a_2<IssueModelDatabaseHelper> databaseHelperProvider, a_2<DateFormatHelper> dateFormatHelperProvider, a_2<StatisticsManager> statisticsManagerProvider, a_2<ProgressBus> progressBusProvider, a_2<StringEventBus> stringEventBusProvider, a_2<MessageBus> messageBusProvider, a_2<FileStorage> fileStorageProvider) {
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
     * A new SearchPresenter is built on every call and nothing is cached. All nine parameter types
     * differ, so a change in argument order fails to compile instead of miswiring.
     */
    public SearchPresenter createPresenter() {
        return new SearchPresenter(
                issueRepositoryProvider.c(),
                appSettingsProvider.c(),
                databaseHelperProvider.c(),
                dateFormatHelperProvider.c(),
                statisticsManagerProvider.c(),
                progressBusProvider.c(),
                stringEventBusProvider.c(),
                messageBusProvider.c(),
                fileStorageProvider.c()
        );
    }

    /**
     * Static entry point that keeps the constructor's argument order.
     */
    public static b_2<SearchPresenter> create(a_2<IssueRepository> issueRepositoryProvider, a_2<AppSettings> appSettingsProvider, a_2<IssueModelDatabaseHelper> databaseHelperProvider, a_2<DateFormatHelper> dateFormatHelperProvider, a_2<StatisticsManager> statisticsManagerProvider, a_2<ProgressBus> progressBusProvider, a_2<StringEventBus> stringEventBusProvider, a_2<MessageBus> messageBusProvider, a_2<FileStorage> fileStorageProvider) {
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

    @Override
    public SearchPresenter c() {
        return createPresenter();
    }
}
