/*
 * Shows the shelf archive for one date and routes the user's actions to readers, dialogs and
 * purchase flows. The date travels in the fragment arguments from newInstance to onViewCreated,
 * where the fragment attaches itself to ArchivePresenter and IssueOpenPresenter, anchors the
 * injected IssueAdapter to the date and asks the presenter for that date's range. The presenter
 * then calls back through the view methods (showIssues, showNewIssues, setLoading,
 * showDownloadProgress and others), which update the adapter or the submutations dialog's adapter.
 * Taps come back through the ShelfActionListener methods, and other activities report back through
 * onActivityResult. Listeners and views attached in onViewCreated are released again in
 * onDestroyView.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.receipt.VerificationListener;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueView;
import at.apa.pdfwlclient.dialogs.MessageView;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.authdialog.AuthActivity;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpSection;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.shelf.HeaderStyle;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.ShelfActionListener;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.main.shelf.submutationsdialog.SubmutationsAdapter;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.BindView;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;
/**
 * Acts as the view for two presenters and as the listener for the adapter and receipt verifier, so
 * most public methods here are called by those objects rather than by the framework.
 */
public class ArchiveFragment extends BaseFragment implements VerificationListener, MessageView, IssueView, ArchiveView, ShelfActionListener {
	
	@Inject
	ArchivePresenter archivePresenter;
	
	@Inject
	IssueOpenPresenter readerNavigator;
	
	@Inject
    HelpDialogFragment helpDialog;

	@Inject
    ShelfSubmutationsDialog submutationsDialog;
	
	/**
	 * Turns the archive date into the date range passed to the presenter when the list is
	 * reloaded.
	 */
	@Inject
    ShelfDateHelper shelfDateHelper;
	
	/**
	 * Supplies the base URL for the info dialog and the URLs opened in AuthActivity.
	 */
	@Inject
    UrlBuilder authHelper;
	
	@Inject
    StatisticsManager analytics;
	
	@Inject
    AuthManager userSession;
	
	@Inject
    AppConfig preferences;
	
	@BindView(R.id.empty_view)
	View mEmptyView;
	
	@BindView(R.id.empty_view_error)
	View mEmptyViewError;
	
	@BindView(R.id.progress_loading)
	View mProgressBar;
	
	@BindView(R.id.recyclerview)
	EmptyRecyclerView mRecyclerView;
	
	@BindView(R.id.recyclerview_swipe_container)
	SwipeRefreshLayout swipeContainer;

	@Inject
	IssueAdapter issueAdapter;
	
	@Inject
    InfoDialog infoDialog;
	
	@Inject
    ReceiptVerifier receiptVerifier;
	
	@Inject
    ShelfDateHelper dateHelper;
	
	@Inject
    MenuHelper menuHelper;
	
	@Inject
    DeviceHelper displayUtil;
	
	@Inject
    BillingManager purchaseHandler;
	
	@Inject
    DownloadJob downloadManager;

	/**
	 * Set from the arguments in onViewCreated; anchors the adapter and the first date range
	 * loaded.
	 */
	private Date archiveDate;
	
	/**
	 * The date is stored as a Serializable under "archiveDate", the same key onViewCreated reads
	 * back, so the two keys must stay equal; arguments survive the framework recreating the
	 * fragment.
	 */
	public static ArchiveFragment newInstance(final Date archiveDate) {
		final ArchiveFragment f = new ArchiveFragment();
		final Bundle args = new Bundle();
		args.putSerializable("archiveDate", archiveDate);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run here, before onViewCreated and the menu callbacks use the injected
		// fields.
		getFragmentComponent().inject(this);
		
		setHasOptionsMenu(true);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_archive;
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items added by the host or other fragments so that only the archive menu is
		// shown.
		menu.clear();
		inflater.inflate(R.menu.menu_archive, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		menuHelper.setupMenu(getActivity(), menu);

		// set the title drawable
		final Drawable titleDrawable = AppCompatResources
				.getDrawable(getContext(), R.drawable.default_title);
		// Needs the host activity layout to contain a Toolbar with the id toolbar.
		final Toolbar toolbar = (Toolbar) getActivity().findViewById(
				R.id.toolbar);
		toolbar.setLogo(titleDrawable);
		
		if (preferences.isShelfToolbarLogoFullsize()) {
			menuHelper.setupToolbar(toolbar);
		}

		// Each item's visibility comes from a separate AppConfig switch, so the configuration
		// alone decides which buttons appear.
		menuHelper.setItemVisible(menu.findItem(R.id.menu_info),
                preferences.isShelfShowInfoButton());
		menuHelper.setItemVisible(menu.findItem(R.id.menu_bookmarks),
                preferences.isShelfShowBookmarkButton());
		menuHelper.setItemVisible(menu.findItem(R.id.menu_search),
                preferences.isShelfShowSearchButton());
		menuHelper.setItemVisible(menu.findItem(R.id.menu_website),
                preferences.isShelfShowWebsiteButton());
		menuHelper.setItemVisible(menu.findItem(R.id.menu_livecontent),
                preferences.isLiveContentEnabled());
		// The website title is set only after a null check, because findItem returns null when the
		// menu has no such item.
		if (menu.findItem(R.id.menu_website) != null) {
			menu.findItem(R.id.menu_website).setTitle(
					preferences.getWebsiteButtonTitle());
		}
		// Login is offered only when config allows it and no username is stored, so it disappears
		// once the user is known.
		menuHelper.setItemVisible(menu.findItem(R.id.menu_login),
                preferences.isShelfShowLoginButton() && !userSession.hasUsername());
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Timber.i("onConfigurationChanged");
		
		// Redoes the adapter's RecyclerView setup for the new configuration; skipped while no
		// issues are loaded.
		if (issueAdapter.getIssues() != null && !issueAdapter.getIssues().isEmpty()) {
			issueAdapter.initRecyclerView(mRecyclerView);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		
		switch (item.getItemId()) {
			case R.id.menu_help:
                helpDialog.setHelpType(HelpSection.archive);
                final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(helpDialog, "fragment_dialog");
                fragmentTransaction.commit();
				return true;
			case R.id.menu_info:
				// The base URL depends on the inherited internetConnected flag.
				infoDialog.show(getChildFragmentManager(), authHelper.getBaseUrl(internetConnected));
				return true;
			case R.id.menu_bookmarks:
				startActivity(new Intent(getActivity(), BookmarkActivity.class));
				return true;
			case R.id.menu_search:
				final Intent intent = new Intent(getActivity(), SearchActivity.class);
				final Bundle bundle = new Bundle();
				// Casts the host to MainActivity to pass the filter data on to the search screen.
				bundle.putSerializable("BUNDLE_AVAILABLE_FILTER", ((MainActivity) getActivity()).getAvailableFilterData());
				intent.putExtras(bundle);
				startActivity(intent);
				return true;
			case R.id.menu_preferences:
				startActivityForResult(new Intent(getActivity(), PreferenceActivity.class),
						70);
				return true;
			case R.id.menu_login:
				// Uses request code 3070, which onActivityResult handles in its auth branch.
				startActivityForResult(
						AuthActivity.createIntent(getActivity(), authHelper.getAuthUrl(true), "", true),
						3070);
				return true;
			case R.id.menu_website:
				AnalyticsParams.openUrl(getActivity(), preferences.getWebsiteButtonUrl(), false);
				return true;
			case R.id.menu_livecontent:
				startActivity(new Intent(getActivity(), LiveContentActivity.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both presenters and the receipt verifier are attached before reloadIssues, so their
		// callbacks have a view to reach as soon as loading starts.
		archivePresenter.attachView(this);
		archivePresenter.observeMessages();
		readerNavigator.attachView(this);
		receiptVerifier.setListener(this);
		// Arguments exist only if the fragment was built through newInstance or had them set
		// otherwise.
		archiveDate = (Date) getArguments().getSerializable("archiveDate");
		Timber.d("archiveDate=%s", archiveDate);

		issueAdapter.setListener(this);
		issueAdapter.setAnchorDate(archiveDate);
		issueAdapter.setPromoArea(HeaderStyle.button.toString());
		mRecyclerView.setAdapter(issueAdapter);
		
		// Runs after the adapter is attached to the RecyclerView, so results arriving from the
		// presenter have somewhere to be shown.
		reloadIssues();
		
		// Pull-to-refresh is off; more issues are requested through ArchiveScrollListener, which
		// calls back into this fragment.
		swipeContainer.setEnabled(false);
		mRecyclerView.addOnScrollListener(new ArchiveScrollListener(this));
		analytics.logEventFromActivity(TrackingEvent.OpenShelfArchiveIssues, getActivity());
	}

	private void reloadIssues() {
		// Empties the adapter's own list in place and resets its offsets, so a reload starts from
		// the archive date again.
		issueAdapter.getIssues().clear();
		issueAdapter.resetOffsets();
		// Restores the promo header, which showDateRangeWarning may have cleared.
		issueAdapter.setPromoArea(HeaderStyle.button.toString());
		// Passes false as the second argument, while the paging callbacks setAvailableDates and
		// setSelectedDates pass true.
		archivePresenter.loadIssues(shelfDateHelper.getDatesForArchive(archiveDate), false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes onViewCreated so that the injected adapter, verifier and presenters no longer
		// hold this fragment after its view is gone.
		issueAdapter.setListener(null);
		receiptVerifier.clearListener();
		archivePresenter.detachView();
		readerNavigator.detachView();
	}
	
	@Override
	protected void onInternetConnected() {
		super.onInternetConnected();
	}
	
	@Override
	public void openPage(final String issueId, final String pageId, final boolean scale) {
		Intent intent;
		// createIntent may return null, checked below; in that case a dialog about the missing PDF
		// licence is shown instead of the reader.
		intent = PDFReaderActivity.createIntent(getActivity(), issueId, pageId, preferences.getPdfReaderLicence(), scale);
		if (intent != null) {
			// Request code 3040 is shared by all reader screens and handled in the first branch of
			// onActivityResult.
			startActivityForResult(intent, 3040);
		} else {
			DialogHelper.createDialogFromResources(getActivity(), R.string.ereader_pdf_no_licence, android.R.string.dialog_alert_title).show();
		}
		
	}
	
	@Override
	public void openIssueWithNews(final String issueId, final String newsId, final boolean isIssueDownloaded, final boolean isLocalIssue) {
		final Intent intent = HtmlReaderActivity.createNewsItemIntent(getActivity(), issueId, newsId, isIssueDownloaded, isLocalIssue);
		startActivityForResult(intent, 3040);
	}
	
	@Override
	public void openNewsItem(final String url, final String title, final boolean amazonPaid) {
		startActivityForResult(
				BaseJPGViewerActivity.createIntent(getContext(), url, title,
                        amazonPaid, displayUtil.isSmartPhone()),
				3040);
	}
	
	@Override
	public void showNotification(final String text) {
		// Only the bookmark sync text gets a snackbar action that opens the settings; any other
		// text is shown as a plain snackbar.
		if (text.equals(getString(R.string.bookmarks_sync_notification_text))) {
			DialogHelper.showSnackBarWithAction(getActivity(), text, R.string.snackbar_settings_goto, new OpenSettingsClickListener(this));
		} else {
			DialogHelper.showSnackBar(getActivity(), text);
		}
	}
	
	@Override
	public void setLoading(final Boolean error) {
		// Picks which empty view the list uses and shows it only when no issues are loaded. For
		// example, error true with zero issues shows the error view and hides the normal one, and
		// with issues loaded both are hidden. The Boolean is unboxed, so a null argument throws.
		if (error) {
			mRecyclerView.setEmptyView(mEmptyViewError);
			if (issueAdapter.getIssues().size() == 0) {
				mEmptyViewError.setVisibility(View.VISIBLE);
				issueAdapter.initRecyclerView(mRecyclerView);
			} else {
				mEmptyViewError.setVisibility(View.GONE);
			}
			mEmptyView.setVisibility(View.GONE);
		} else {
			mRecyclerView.setEmptyView(mEmptyView);
			if (issueAdapter.getIssues().size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				issueAdapter.initRecyclerView(mRecyclerView);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
			mEmptyViewError.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showProgress() {
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void reset() {
		mProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void showDeleteDialog(final String issueId) {
		// Despite its name, marks the issue readable in the main adapter.
		Timber.d("onIssueReadable: %s", issueId);
		issueAdapter.markReadable(issueId);
	}
	
	@Override
	public void showError(final String issueId) {
		// Only acts while the submutations dialog holds a parent issue: the submutation is marked
		// readable in the dialog and its parent is marked purchased in the main list.
		if (submutationsDialog.getShelfIssue() != null) {
			Timber.d("onSubMutationIssueReadable: submutation=%s, mainmutation=%s", issueId, submutationsDialog.getShelfIssue().getIssueId());
			submutationsDialog.getAdapter().markReadable(issueId);
			
			issueAdapter.markPurchased(submutationsDialog.getShelfIssue().getIssueId());
		} else {
			Timber.d("onSubMutationIssueReadable -- nothing to update here");
			
		}
	}
	
	@Override
	public void openIssueAt(final int position) {
		// Guards against stale or out-of-range positions, for example position 5 when only 5
		// issues are loaded.
		if (position < 0 || position >= issueAdapter.getIssues().size()) {
			Timber.e("onIssueClick() Error while trying to access an issue with the size %s at the position %s", issueAdapter.getIssues().size(), position);
			return;
		}
		
		Timber.d("onIssueClick: %s", position);
		
		final ShelfIssue shelfIssue = issueAdapter.getIssues().get(position);
		
		// An issue that is not readable and has more than one submutation opens the submutation
		// picker; any other issue goes straight to the reader.
		if (!shelfIssue.isReadable() && shelfIssue.hasMoreThanOneSubmutation()) {
			// open submutations
			submutationsDialog.initDialogFragment(getActivity().getSupportFragmentManager(), shelfIssue, "SHELF_ARCHIVE");
		} else {
			readerNavigator.openShelfIssue(shelfIssue);
		}
		
	}
	
	@Override
	public void removeIssueAt(final int position) {
		// Switches to the my-issues shelf with this issue, but only when the host is MainActivity.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).changeToFragmentWithIssue("SHELF_MYISSUES", issueAdapter.getIssues().get(position).getIssueId());
		}
	}
	
	@Override
	public void showIssueMenuAt(final int position) {
		readerNavigator.clearCurrentIssue();

		final ShelfIssue shelfIssue = issueAdapter.validateViewType(position);

		// A paused download gets a group-updated event and any other state a group-error event,
		// both keyed by the issue id.
		downloadManager.submitEvent(shelfIssue.isDownloadPaused() ? ServiceEvent.ofGroupUpdated(shelfIssue.getIssueId()) : ServiceEvent.ofGroupError(shelfIssue.getIssueId()));
	}


	@Override
	public void shareIssueAt(int position) {

	}

	@Override
	public void downloadIssueAt(final int position) {
	}

	@Override
	public void setAvailableDates(final Date[] selectedDates) {
		// Expects an array with at least two dates: index 0 is the start and index 1 the end of
		// the range to load.
		Timber.d("onLoadMoreDownClick: Load dates: from: %s, to: %s", selectedDates[0], selectedDates[1]);
		archivePresenter.loadIssues(selectedDates, true);
	}
	
	@Override
	public void setSelectedDates(final Date[] selectedDates) {
		Timber.d("onLoadMoreUpClick: Load dates: from: %s, to: %s", selectedDates[0], selectedDates[1]);
		// Loads with the same flag as setAvailableDates; the two differ only in their log text.
		archivePresenter.loadIssues(selectedDates, true);
	}
	
	@Override
	public void openSubmutationAt(final int position) {
		// The position here indexes the submutations dialog's adapter, not the main list.
		final ShelfIssue shelfIssue = submutationsDialog.getAdapter().getItem(position);
		readerNavigator.openShelfIssue(shelfIssue);
	}
	
	@Override
	public void openIssue(final ShelfIssue shelfIssue) {
		readerNavigator.openShelfIssue(shelfIssue);
	}
	
	@Override
	public void toggleLockAt(final int position) {
		readerNavigator.clearCurrentIssue();
		
		// Same pause toggle as showIssueMenuAt, but for an issue taken from the submutations
		// dialog.
		final ShelfIssue shelfIssue = submutationsDialog.getAdapter().getItem(position);
		
		downloadManager.submitEvent(
				shelfIssue.isDownloadPaused() ?
						ServiceEvent.ofGroupUpdated(shelfIssue.getIssueId())
						: ServiceEvent.ofGroupError(shelfIssue.getIssueId()));

	}
	
	@Override
	public void showDateRangeWarning() {
		// Drops the promo header and rebuilds the list setup; reloadIssues sets the promo again.
		issueAdapter.clearPromo();
		issueAdapter.initRecyclerView(mRecyclerView);
	}
	
	@Override
	public void showIssues(final List<ShelfIssue> shelfIssues) {
		Timber.d("showShelfIssues() size %s", shelfIssues.size());

		// Replaces the whole list, sets up the RecyclerView again and then redraws every row.
		issueAdapter.setIssues(shelfIssues);
		issueAdapter.initRecyclerView(mRecyclerView);
		issueAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void showNewIssues(final List<ShelfIssue> shelfIssues) {
		// addIssues reports where the issues went: false is logged as added to the bottom, true as
		// added to the top.
		if (!issueAdapter.addIssues(shelfIssues)) {
			Timber.d("addShelfIssues() to bottom - size %s", shelfIssues.size());
		} else {
			Timber.d("addShelfIssues() to top - size %s", shelfIssues.size());
		}
	}
	
	@Override
	public void showDownloadProgress(final Hashtable<String, ProgressItem> info) {
		Timber.d("updateDownloadProgress()");

		issueAdapter.updateProgress(info);
	}
	
	@Override
	public void showMessage(@StringRes final int resId) {
		DialogHelper.showSnackBarFromResource(getActivity(), resId);
	}
	
	@Override
	public void showMessageWithFlag(@StringRes final int resId, final boolean bool) {
	}
	
	@Override
	public void showBookmarkDialog(final String productId, final String issueId, final String mutationShortcut, final String issueDate) {
		final String url = authHelper.getAuthUrl(productId, issueId, mutationShortcut, issueDate, "", false);
		startActivityForResult(AuthActivity.createIntent(getActivity(), url, productId, false), 3070);
	}
	
	@Override
	public void showError(@StringRes final int resId) {
	}
	
	@Override
	public void showConfirm(final String issueId, final boolean success) {
		// While the submutations dialog is visible the update goes to its adapter, otherwise to
		// the main list; an id that is not found (-1) is ignored.
		if (submutationsDialog.isVisible()) {
			// find issue by Id
			final int index = submutationsDialog.getAdapter().indexOfIssue(issueId);
			if (index != -1) {
				if (success) {
					submutationsDialog.getAdapter().notifyDownloadChanged(index, true);
				} else {
					submutationsDialog.getAdapter().notifyDownloadChanged(index, false);
				}
			}
		} else {
			// find issue by Id
			final int index = issueAdapter.indexOfIssue(issueId);
			if (index != -1) {
				if (success) {
					issueAdapter.notifyProgressChanged(index, true);
				} else {
					issueAdapter.notifyProgressChanged(index, false);
				}
			}
		}
	}
	
	@Override
	public void showDownloadInfo(final String issueId) {
		// Picks the dialog adapter or the main adapter by the same visibility rule as showConfirm.
		if (submutationsDialog.isVisible()) {
			Timber.d("startProgressBar() for Submutation");
			// find issue by Id
			final SubmutationsAdapter adapter = submutationsDialog.getAdapter();
			final int submutation = adapter.indexOfIssue(issueId);
			adapter.notifyPositionReadable(submutation);
		} else {
			Timber.d("startProgressBar() for Issue");
			// find issue by Id
			final int position = issueAdapter.indexOfIssue(issueId);
			issueAdapter.notifyDownloadChanged(position);
		}
	}
	
	@Override
	public void hideDialog() {
	}
	
	@Override
	public void setDownloaded(final String issueId, final boolean status) {
		// find issue by Id
		final int index = issueAdapter.indexOfIssue(issueId);
		// The index is checked against getItemCount, so it is treated as an adapter position that
		// may count a promo row first.
		if (index != -1 && index < issueAdapter.getItemCount()) {
			// Subtracts one when a promo row is shown to get the issue's place in the list; for
			// example, adapter position 3 with a promo maps to issue 2.
			final ShelfIssue shelfIssue = issueAdapter.validateViewType(index - (issueAdapter.hasPromo() ? 1 : 0));
			shelfIssue.setShowUpdateFlag(status);
			issueAdapter.notifyPurchaseChanged(index, status);
		}
	}
	
	@Override
	public void showIssue(final String issue) {
		DialogHelper.showSnackBar(getActivity(), issue);
	}
	
	@Override
	public void refreshIssues() {
		// A full reload, the same as on first display.
		reloadIssues();
	}
	
	@Override
	public Context getViewContext() {
		return getActivity();
	}
	
	@Override
	public void attachWebView(final WebView contentWebView) {
	}
	
	@Override
	public void attachWebViewWithHeader(final WebView contentWebView, final TextView webViewHeader, final LinearLayout headerLayout) {
	}
	
	@Override
	public String getScreenTitle() {
		return "";
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
		Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + result);
		// returned from one of the readers
		if (requestCode == 3040) {
			if (resultCode == 3088) {
				showMessage(R.string.error_open_pdf);
			} else {
				if (result != null && result.getSerializableExtra("BUNDLE_ISSUELINK") != null) {
					final IssueLink issueLink = (IssueLink) result.getSerializableExtra("BUNDLE_ISSUELINK");
					if (issueLink != null) {
						readerNavigator.openIssueLink(issueLink);
					}
				}
			}
		// returned from the auth dialog
		} else if (requestCode == 3070) {
			// Result 3080 opens the issue id returned by the auth screen.
			if (resultCode == 3080) {
				final String issue = result.getStringExtra("BUNDLE_ISSUE_ID");
				readerNavigator.openIssue(issue);
			} else if (resultCode == 3081) {
				final boolean loginOnly = result.getBooleanExtra("BUNLDE_LOGIN_ONLY", false);
				final boolean loggedin = result.getBooleanExtra("BUNLDE_LOGGEDIN", false);
				
				// When login failed, the auth screen is opened again with the error message and
				// the same request code, so this branch can repeat until another result comes
				// back.
				if (!loggedin) {
					// refresh authUrl with new errormessage
					final String errorMessage = result.getStringExtra("BUNLDE_ERRORMESSAGE");
					String productId = "";
					String mutationShortcut = "";
					String issueDate = "";
					// Builds the URL from the first listed issue; with an empty list, productId,
					// mutation shortcut and date all stay empty strings.
					if (issueAdapter.getIssues() != null && !issueAdapter.getIssues().isEmpty() && issueAdapter.getIssues().get(0) != null) {
						final ShelfIssue shelfIssue = issueAdapter.getIssues().get(0);
						productId = shelfIssue.getIssueId();
						mutationShortcut = shelfIssue.getMutationShortcut();
						issueDate = shelfIssue.getDate().toString();
					}
					final String authUrl = authHelper.getAuthUrl(productId, mutationShortcut, issueDate, errorMessage, "", loginOnly);
					startActivityForResult(AuthActivity.createIntent(getActivity(), authUrl, productId, loginOnly),
							3070);
				}
			} else if (resultCode == 3085) {
				final String productId = result.getStringExtra("BUNDLE_ISSUE_ID");
				final String errorMessage = result.getStringExtra("BUNLDE_ERRORMESSAGE");
				// The voucher result is always shown, and the issue is opened only when no error
				// message came back.
				DialogHelper.showVoucherResult(getActivity(), productId, errorMessage);
				
				if (errorMessage == null) {
					// open voucher issue
					readerNavigator.openIssue(productId);
				}
			} else if (resultCode == 3082) {
				final String issue = result.getStringExtra("BUNDLE_ISSUE_ID");
				final String productid = result.getStringExtra("BUNLDE_PRODUCTID");
				// Results 3082 and 3083 both start the purchase flow and differ only in the
				// boolean passed, false here and true below.
				purchaseHandler.startPurchaseFlow(getActivity(), false, productid, issue, readerNavigator);
			} else if (resultCode == 3083) {
				final String issue = result.getStringExtra("BUNDLE_ISSUE_ID");
				final String productid = result.getStringExtra("BUNLDE_PRODUCTID");
				purchaseHandler.startPurchaseFlow(getActivity(), true, productid, issue, readerNavigator);
			} else if (resultCode == 3084) {
				final String issue = result.getStringExtra("BUNDLE_ISSUE_ID");
				final String productid = result.getStringExtra("BUNLDE_PRODUCTID");
				// Hands the issue and product to receipt verification, with this fragment as the
				// VerificationListener.
				receiptVerifier.submit(this, issue, productid);
			} else if (resultCode == 3086) {
				
			} else if (resultCode == 3087) {
				DialogHelper.showLogoutDialog(getActivity());
			}
		}
	}
}
