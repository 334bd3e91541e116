/*
 * Dagger factory that builds BookmarkPresenter instances from ten providers. Each get call creates
 * a new presenter and asks every provider for its value at that moment, passing the results in
 * constructor parameter order. Whether those values are shared between presenters depends on the
 * providers' scopes. create is a static shortcut for the constructor.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DateFormatHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkPresenter_Factory implements Factory<BookmarkPresenter> {
	/**
	 * Supplies the IssueRepository that the presenter stores as issueRepository; unlike the other
	 * providers, its name does not match the constructor parameter.
	 */
	private final Provider<IssueRepository> dataRepositoryProvider;

	private final Provider<AppConfig> localStoreProvider;

	private final Provider<DateFormatHelper> dateFormatterProvider;

	private final Provider<ReaderDatabaseHelper> bookmarkRepositoryProvider;

	private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;

	private final Provider<BookmarkRemoteSync> remoteRepositoryProvider;

	private final Provider<AppSettings> preferencesProvider;

	private final Provider<StatisticsManager> analyticsTrackerProvider;

	private final Provider<ProgressBus> progressBusProvider;

	private final Provider<MessageBus> syncBusProvider;

	/**
	 * Only stores the providers and calls none of them, so dependencies are resolved when get runs
	 * rather than when the factory is built.
	 */
	public BookmarkPresenter_Factory(Provider<IssueRepository> dataRepositoryProvider,
									 Provider<AppConfig> localStoreProvider,
									 Provider<DateFormatHelper> dateFormatterProvider,
									 Provider<ReaderDatabaseHelper> bookmarkRepositoryProvider,
									 Provider<IssueModelDatabaseHelper> databaseHelperProvider,
									 Provider<BookmarkRemoteSync> remoteRepositoryProvider,
									 Provider<AppSettings> preferencesProvider,
									 Provider<StatisticsManager> analyticsTrackerProvider,
									 Provider<ProgressBus> progressBusProvider,
									 Provider<MessageBus> syncBusProvider) {
		this.dataRepositoryProvider = dataRepositoryProvider;
		this.localStoreProvider = localStoreProvider;
		this.dateFormatterProvider = dateFormatterProvider;
		this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
		this.databaseHelperProvider = databaseHelperProvider;
		this.remoteRepositoryProvider = remoteRepositoryProvider;
		this.preferencesProvider = preferencesProvider;
		this.analyticsTrackerProvider = analyticsTrackerProvider;
		this.progressBusProvider = progressBusProvider;
		this.syncBusProvider = syncBusProvider;
	}

	/**
	 * The argument order must match BookmarkPresenter's constructor exactly. Since all ten
	 * parameter types differ, a swapped pair would normally fail to compile rather than wire a
	 * value into the wrong field.
	 */
	@Override
	public BookmarkPresenter get() {
		return new BookmarkPresenter(dataRepositoryProvider.get(),
				localStoreProvider.get(),
				dateFormatterProvider.get(),
				bookmarkRepositoryProvider.get(),
				databaseHelperProvider.get(),
				remoteRepositoryProvider.get(),
				preferencesProvider.get(),
				analyticsTrackerProvider.get(),
				progressBusProvider.get(),
				syncBusProvider.get()
		);
	}

	/**
	 * Static entry point returning the factory typed as Factory<BookmarkPresenter>; it takes the
	 * same providers in the same order as the constructor.
	 */
	public static Factory<BookmarkPresenter> create(Provider<IssueRepository> dataRepositoryProvider,
													Provider<AppConfig> localStoreProvider,
													Provider<DateFormatHelper> dateFormatterProvider,
													Provider<ReaderDatabaseHelper> bookmarkRepositoryProvider,
													Provider<IssueModelDatabaseHelper> databaseHelperProvider,
													Provider<BookmarkRemoteSync> remoteRepositoryProvider,
													Provider<AppSettings> preferencesProvider,
													Provider<StatisticsManager> analyticsTrackerProvider,
													Provider<ProgressBus> progressBusProvider,
													Provider<MessageBus> syncBusProvider) {
		return new BookmarkPresenter_Factory(dataRepositoryProvider,
				localStoreProvider, dateFormatterProvider,
				bookmarkRepositoryProvider, databaseHelperProvider,
				remoteRepositoryProvider, preferencesProvider,
				analyticsTrackerProvider, progressBusProvider,
				syncBusProvider
		);
	}
}
