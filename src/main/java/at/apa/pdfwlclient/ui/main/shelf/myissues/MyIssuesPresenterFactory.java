package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;

/**
 * Builds a MyIssuesPresenter from four providers and asks each provider for its value every time a
 * presenter is created.
 */
public final class MyIssuesPresenterFactory implements a.a.b_2<MyIssuesPresenter> {
    private final javax.a.a_2<IssueRepository> dataManagerProvider;
    private final javax.a.a_2<IssueModelDatabaseHelper> databaseHelperProvider;
    private final javax.a.a_2<AppSettings> settingsProvider;
    private final javax.a.a_2<ProgressBus> contentLoaderProvider;

    public MyIssuesPresenterFactory(javax.a.a_2<IssueRepository> dataManagerProvider,
                                    javax.a.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
                                    javax.a.a_2<AppSettings> settingsProvider,
                                    javax.a.a_2<ProgressBus> contentLoaderProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.settingsProvider = settingsProvider;
        this.contentLoaderProvider = contentLoaderProvider;
    }

    @Override
    public MyIssuesPresenter c() {
        return createPresenter();
    }

    public MyIssuesPresenter createPresenter() {
        // Arguments must follow the presenter constructor order: repository, database helper,
        // settings, progress bus.
        return new MyIssuesPresenter(dataManagerProvider.c(),
                databaseHelperProvider.c(), settingsProvider.c(), contentLoaderProvider.c());
    }

    /**
     * Returns a new factory on each call and caches nothing.
     */
    public static a.a.b_2<MyIssuesPresenter> create(javax.a.a_2<IssueRepository> dataManagerProvider,
                                                    javax.a.a_2<IssueModelDatabaseHelper> databaseHelperProvider,
                                                    javax.a.a_2<AppSettings> settingsProvider,
                                                    javax.a.a_2<ProgressBus> contentLoaderProvider) {
        return new MyIssuesPresenterFactory(dataManagerProvider,
                databaseHelperProvider, settingsProvider, contentLoaderProvider);
    }
}
