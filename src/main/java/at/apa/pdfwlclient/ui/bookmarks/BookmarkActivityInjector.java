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
	 * Sets the issue-open presenter of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectIssueOpenPresenter(final BookmarkActivity target, final IssueOpenPresenter value) {
		// The IssueOpenPresenter argument is stored in issueOpenPresenter.
		target.issueOpenPresenter = value;
	}

	/**
	 * Sets the remote sync of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectRemoteSync(final BookmarkActivity target, final BookmarkRemoteSync value) {
		target.remoteSync = value;
	}

	/**
	 * Sets the {@link UrlBuilder} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectUrlBuilder(final BookmarkActivity target, final UrlBuilder value) {
		// The UrlBuilder argument is stored in the field urlBuilder. The field type must
		// accept a UrlBuilder.
		target.urlBuilder = value;
	}

	/**
	 * Sets the user settings of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectUserSettings(final BookmarkActivity target, final AppSettings value) {
		target.userSettings = value;
	}

	/**
	 * Sets the {@link AuthManager} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectAuthManager(final BookmarkActivity target, final AuthManager value) {
		target.authManager = value;
	}

	/**
	 * Sets the {@link AppConfig} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectAppConfig(final BookmarkActivity target, final AppConfig value) {
		// The AppConfig argument is stored in appConfig.
		target.appConfig = value;
	}

	/**
	 * Sets the {@link StatisticsManager} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectStatisticsManager(final BookmarkActivity target, final StatisticsManager value) {
		// The StatisticsManager argument is stored in statisticsManager.
		target.statisticsManager = value;
	}

	/**
	 * Sets the {@link ReceiptVerifier} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectReceiptVerifier(final BookmarkActivity target, final ReceiptVerifier value) {
		// The ReceiptVerifier argument is stored in receiptVerifier.
		target.receiptVerifier = value;
	}

	/**
	 * Sets the menu helper of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectMenuHelper(final BookmarkActivity target, final MenuHelper value) {
		target.menuHelper = value;
	}

	/**
	 * Sets the {@link BillingManager} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectBillingManager(final BookmarkActivity target, final BillingManager value) {
		// The BillingManager argument is stored in billingManager.
		target.billingManager = value;
	}

	/**
	 * Sets the {@link DownloadJob} of the given {@linkplain BookmarkActivity}.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void injectDownloadJob(final BookmarkActivity target, final DownloadJob value) {
		target.downloadJob = value;
	}
}
