/*
 * Dagger factory that builds a new MyIssuesPresenter on each request, pulling one value from each
 * of its four providers at build time.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class MyIssuesPresenterFactory implements Factory<MyIssuesPresenter> {
    private final Provider<IssueRepository> dataManagerProvider;
    private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<ProgressBus> progressBusProvider;

    public MyIssuesPresenterFactory(Provider<IssueRepository> dataManagerProvider,
                                    Provider<IssueModelDatabaseHelper> databaseHelperProvider,
                                    Provider<AppSettings> settingsProvider,
                                    Provider<ProgressBus> progressBusProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.settingsProvider = settingsProvider;
        this.progressBusProvider = progressBusProvider;
    }

    @Override
    public MyIssuesPresenter get() {
        // get() and createPresenter() follow the same path, and neither caches, so two calls give
        // two separate presenters.
        return createPresenter();
    }

    public MyIssuesPresenter createPresenter() {
        // Providers are queried in constructor-argument order, and the IssueModelDatabaseHelper
        // value is passed to the constructor like the others.
        return new MyIssuesPresenter(dataManagerProvider.get(),
                databaseHelperProvider.get(), settingsProvider.get(), progressBusProvider.get());
    }

    /**
     * Static creator equivalent to calling the constructor, returning the instance typed as
     * Factory.
     */
    public static Factory<MyIssuesPresenter> create(Provider<IssueRepository> dataManagerProvider,
                                                    Provider<IssueModelDatabaseHelper> databaseHelperProvider,
                                                    Provider<AppSettings> settingsProvider,
                                                    Provider<ProgressBus> progressBusProvider) {
        return new MyIssuesPresenterFactory(dataManagerProvider,
                databaseHelperProvider, settingsProvider, progressBusProvider);
    }
}
