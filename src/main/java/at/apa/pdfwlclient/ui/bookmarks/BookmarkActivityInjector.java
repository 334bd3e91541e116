package at.apa.pdfwlclient.ui.bookmarks;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

/**
 * Sets the injected fields of {@link BookmarkActivity}.
 */
public final class BookmarkActivityInjector {

	/**
	 * Sets the presenter of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectBookmarkPresenter(final BookmarkActivity target, final BookmarkPresenter value) {
		// Each setter only assigns one field, so the field must be visible to this class. No
		// setter reads another field, so they can be called in any order. A null value is stored
		// as is.
		target.bookmarksPresenter = value;
	}

	/**
	 * Sets the sync controller of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectSettingsStore(final BookmarkActivity target, final IssueOpenPresenter value) {
		// The IssueOpenPresenter argument is stored in syncController, whatever the method name says.
		target.syncController = value;
	}

	/**
	 * Sets the remote sync of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectContentStore(final BookmarkActivity target, final BookmarkRemoteSync value) {
		target.remoteSync = value;
	}

	/**
	 * Sets the {@link UrlBuilder} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectAppHelper(final BookmarkActivity target, final UrlBuilder value) {
		// The UrlBuilder argument is stored in the field authDialogFactory. The field type must
		// accept a UrlBuilder.
		target.authDialogFactory = value;
	}

	/**
	 * Sets the user settings of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectPreferences(final BookmarkActivity target, final AppSettings value) {
		target.userSettings = value;
	}

	/**
	 * Sets the account store of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectLocalHelper(final BookmarkActivity target, final AuthManager value) {
		target.accountStore = value;
	}

	/**
	 * Sets the {@link AppConfig} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectAppConfig(final BookmarkActivity target, final AppConfig value) {
		// The AppConfig argument is stored in networkMonitor.
		target.networkMonitor = value;
	}

	/**
	 * Sets the {@link StatisticsManager} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectAnalyticsTracker(final BookmarkActivity target, final StatisticsManager value) {
		// The StatisticsManager argument is stored in eventBus2.
		target.eventBus2 = value;
	}

	/**
	 * Sets the {@link ReceiptVerifier} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectBookmarkRepository(final BookmarkActivity target, final ReceiptVerifier value) {
		// The ReceiptVerifier argument is stored in issueNavigator.
		target.issueNavigator = value;
	}

	/**
	 * Sets the menu helper of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectDateFormatter(final BookmarkActivity target, final MenuHelper value) {
		target.menuHelper = value;
	}

	/**
	 * Sets the {@link BillingManager} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectBillingManager(final BookmarkActivity target, final BillingManager value) {
		// The BillingManager argument is stored in issueActionHandler.
		target.issueActionHandler = value;
	}

	/**
	 * Sets the content loader of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectContentLoader(final BookmarkActivity target, final DownloadJob value) {
		target.contentLoader = value;
	}
}
