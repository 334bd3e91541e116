/*
 * Builds AllIssuesPresenter instances for Dagger through its Factory interface. The nine providers
 * passed in are stored once, and every get() call asks each provider for a value and passes the
 * results, in constructor order, to a brand-new presenter. The static create method wraps the same
 * nine providers in a new instance, so callers get a Factory without naming this class. No
 * presenter is kept here, so whether two presenters share collaborators depends only on how the
 * given providers are scoped.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllIssuesProvider implements Factory<AllIssuesPresenter> {
	/**
	 * Repository provider, read first when a presenter is built; it has the same name as the
	 * static create method but is an unrelated field.
	 */
	private final Provider<IssueRepository> create;
	private final Provider<AppSettings> settingsProvider;
	private final Provider<AppConfig> localStoreProvider;
	private final Provider<ShelfDateHelper> utilProvider;
	private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;
	private final Provider<ProgressBus> progressBusProvider;
	private final Provider<IssueBus> contentRequestProvider;
	private final Provider<MessageBus> connectivityProvider;
	private final Provider<DateFormatHelper> clockProvider;
	
	@Override
	public AllIssuesPresenter get() {
		// Delegates to createPresenter, so get() and createPresenter() behave the same and return
		// a new presenter on every call.
		return createPresenter();
	}
	
	/**
	 * Only stores the providers; none of them is asked for a value until get() or
	 * createPresenter() runs.
	 */
	public AllIssuesProvider(Provider<IssueRepository> repositoryProvider,
                      Provider<AppSettings> settingsProvider,
                             Provider<AppConfig> localStoreProvider,
                             Provider<ShelfDateHelper> utilProvider,
                             Provider<IssueModelDatabaseHelper> databaseHelperProvider,
                             Provider<ProgressBus> progressBusProvider,
                             Provider<IssueBus> contentRequestProvider,
                             Provider<MessageBus> connectivityProvider,
                             Provider<DateFormatHelper> clockProvider) {
		this.create = repositoryProvider;
		this.settingsProvider = settingsProvider;
		this.localStoreProvider = localStoreProvider;
		this.utilProvider = utilProvider;
		this.databaseHelperProvider = databaseHelperProvider;
		this.progressBusProvider = progressBusProvider;
		this.contentRequestProvider = contentRequestProvider;
		this.connectivityProvider = connectivityProvider;
		this.clockProvider = clockProvider;
	}
	
	public AllIssuesPresenter createPresenter() {
		// Arguments follow the presenter constructor's parameter order, and each provider's get()
		// runs again on every call.
		return new AllIssuesPresenter(create.get(),
                settingsProvider.get(),
                localStoreProvider.get(),
                utilProvider.get(),
                databaseHelperProvider.get(),
                progressBusProvider.get(),
                contentRequestProvider.get(),
                connectivityProvider.get(),
                clockProvider.get());
	}
	
	/**
	 * Static shorthand that returns a new AllIssuesProvider over the same providers, typed as the
	 * Factory interface.
	 */
	public static Factory<AllIssuesPresenter> create(Provider<IssueRepository> repositoryProvider,
                                              Provider<AppSettings> settingsProvider,
                                                     Provider<AppConfig> localStoreProvider,
                                                     Provider<ShelfDateHelper> utilProvider,
                                                     Provider<IssueModelDatabaseHelper> databaseHelperProvider,
                                                     Provider<ProgressBus> progressBusProvider,
                                                     Provider<IssueBus> contentRequestProvider,
                                                     Provider<MessageBus> connectivityProvider,
                                                     Provider<DateFormatHelper> clockProvider) {
		return new AllIssuesProvider(repositoryProvider,
                settingsProvider,
                localStoreProvider,
                utilProvider,
                databaseHelperProvider,
                progressBusProvider,
                contentRequestProvider,
                connectivityProvider,
                clockProvider);
	}
}
