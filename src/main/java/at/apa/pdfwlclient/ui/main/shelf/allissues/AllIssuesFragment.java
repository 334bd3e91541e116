/*
 * Shows the complete shelf of issues in a paged recycler view, with swipe-to-refresh, an optional
 * bottom banner web view and promo areas whose placement follows the hero issue's header. In
 * onViewCreated the fragment attaches itself to AllIssuesPresenter and IssueOpenPresenter, wires
 * the adapter, receipt verifier and refresh listeners, and starts the first load. The presenters
 * then call back through the view interfaces (showIssues, addIssues, progress and
 * readable/purchased updates), while adapter clicks go to IssueOpenPresenter, the submutations
 * dialog or DownloadJob events. Results from the auth and reader activities return through
 * onActivityResult, keyed by request codes 3040 and 3070. onDestroyView clears the same listeners
 * and detaches both presenters.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.receipt.VerificationListener;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.DeepLink;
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
import at.apa.pdfwlclient.ui.main.shelf.webview.ShelfWebViewClient;
import at.apa.pdfwlclient.ui.main.shelf.webview.WebViewCallback;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.BindView;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class AllIssuesFragment extends BaseFragment implements VerificationListener, MessageView, IssueView, WebViewCallback, AllIssuesView, ShelfActionListener {

    /**
     * Loads the issue list and reports back through the AllIssuesView methods; it is attached in
     * onViewCreated and detached in onDestroyView.
     */
    @Inject AllIssuesPresenter shelfPresenter;
    /**
     * Opens issues, deep links and issue links, and is also passed to
     * BillingManager.startPurchaseFlow from onActivityResult.
     */
    @Inject IssueOpenPresenter issueOpenPresenter;

    @Inject StatisticsManager statisticsManager;
    @Inject AppConfig appConfig;
    @Inject AppSettings appSettings;
    @Inject ReceiptVerifier receiptVerifier;
    @Inject AuthManager authManager;
    @Inject HelpDialogFragment helpDialog;
    @Inject InfoDialog infoDialog;

    @Inject UrlBuilder urlBuilder;
    @Inject ShelfLayoutMetrics layoutMetrics;

    @Inject MenuHelper menuHelper;
    @Inject DeviceHelper deviceHelper;
    @Inject DateFormatHelper dateFormatHelper;
    @Inject BillingManager billingManager;
    @Inject DownloadJob downloadJob;
    @Inject IssueAdapter adapter;

    @Inject ShelfSubmutationsDialog submutationsDialog;
    /**
     * Set as the client of the bottom banner web view in setupBannerWebView, but only when that
     * banner is enabled.
     */
    @Inject ShelfWebViewClient bannerWebViewClient;
    @Inject ShelfWebViewClient secondWebViewClient;

    /**
     * Configured in setupBannerWebView, or set to GONE there when AppConfig disables the bottom
     * banner.
     */
    @BindView(R.id.v4_shelf_bannerbottom_webview) WebView bannerBottomWebView;
    /**
     * Supplies its size before a configuration change, hosts the global layout listeners, and is
     * where onLoginRefresh looks up the top banner web view.
     */
    @BindView(R.id.v4_shelf_root) RelativeLayout root;
    @BindView(R.id.progress_loading) View mProgressBar;
    @BindView(R.id.recyclerview_swipe_container) SwipeRefreshLayout swipeContainer;
    @BindView(R.id.recyclerview) EmptyRecyclerView mRecyclerView;
    @BindView(R.id.empty_view) View mEmptyView;
    /**
     * The PromoWebLayoutListener currently registered on the promo web view; keeping it here lets
     * attachWebViewWithHeader remove it before adding a new one, so repeated header binds do not
     * pile up listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Written by selectIssue and starts as an empty string.
     */
    private String pendingIssueId = "";

    public static AllIssuesFragment newInstance() {
        return new AllIssuesFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shelf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated touches any injected field.
        // setHasOptionsMenu makes the framework call onCreateOptionsMenu for this fragment.
        getFragmentComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Milliseconds since the last shelf update stored in AppSettings. The threshold is 1000 *
        // 60 * 60 = 3,600,000 ms, so an update 90 minutes ago (5,400,000 ms) triggers a reload and
        // one 30 minutes ago does not.
        long diff = System.currentTimeMillis() - appSettings.getLastShelfUpdate();
        if( diff > 1000 * 60 * 60 ) { // One hour
            Timber.i("Reloading AllIssuesFragment after 1 hour passed...");
            // Passing false resets paging and reloads the issues without reloading the calendar.
            loadIssues(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the all-issues menu is
        // inflated into it.
        menu.clear();
        inflater.inflate(R.menu.menu_allissues, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The common menu setup runs first, and the per-item visibility flags below then override
        // it.
        menuHelper.setupMenu(getActivity(), menu);

        Drawable appLogo = AppCompatResources.getDrawable(getContext(), R.drawable.default_title);

        // The toolbar belongs to the hosting activity's layout, so this lookup needs an activity
        // that has R.id.toolbar.
        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setLogo(appLogo);
        if (appConfig.isShelfToolbarLogoFullsize()) {
            menuHelper.setupToolbar(toolbar);
        }

        // Each optional button's visibility comes straight from its AppConfig flag.
        menuHelper.setItemVisible(menu.findItem(R.id.menu_info), appConfig.isShelfShowInfoButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_bookmarks), appConfig.isShelfShowBookmarkButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_search), appConfig.isShelfShowSearchButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_website), appConfig.isShelfShowWebsiteButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_livecontent), appConfig.isLiveContentEnabled());

        // findItem returns null when the inflated menu has no such item, so the title is only set
        // when the item exists.
        if (menu.findItem(R.id.menu_website) != null) {
            menu.findItem(R.id.menu_website).setTitle(appConfig.getWebsiteButtonTitle());
        }
        // The login item appears only when the config allows it and AuthManager holds no username
        // yet.
        menuHelper.setItemVisible(menu.findItem(R.id.menu_login), appConfig.isShelfShowLoginButton() && !authManager.hasUsername());
        // The test-issue item appears only in a debuggable build whose package name matches the
        // one given here.
        menuHelper.setItemVisible(menu.findItem(R.id.menu_testissue), APAWlApp.isDebuggable() && (getActivity().getBaseContext().getPackageName().equals("at.apa.pdfwlclient.whitelabel")));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.i("onConfigurationChanged");

        // The root's size before the change is captured and handed to RootLayoutListener with the
        // fragment; the listener is registered before the super call.
        final int previousHeight = root.getHeight();
        final int previousWidth = root.getWidth();

        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new RootLayoutListener(this, previousHeight, previousWidth));

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Request codes matter here: preferences start with 70 and login with 3070, and
        // onActivityResult acts only on 3040 and 3070.
        switch (item.getItemId()) {
            case R.id.menu_preferences:
                startActivityForResult(new Intent(getActivity(), PreferenceActivity.class), 70);
                return true;
            case R.id.menu_help:
                helpDialog.setHelpType(HelpSection.allissues);
                // The help dialog is added through the activity's fragment manager under the tag
                // "fragment_dialog", after its section is set to the all-issues help.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(helpDialog, "fragment_dialog");
                ft.commit();
                return true;
            case R.id.menu_info:
                // The base URL given to the info dialog depends on the internetConnected flag
                // inherited from BaseFragment.
                infoDialog.show(getChildFragmentManager(), urlBuilder.getBaseUrl( internetConnected ));
                return true;
            case R.id.menu_search:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                Bundle searchBundle = new Bundle();
                // The filter data is taken from the host, which must be a MainActivity, and passed
                // to search as a serializable extra under "BUNDLE_AVAILABLE_FILTER".
                searchBundle.putSerializable("BUNDLE_AVAILABLE_FILTER", ((MainActivity) getActivity()).getAvailableFilterData());
                searchIntent.putExtras(searchBundle);
                startActivity(searchIntent);
                return true;
            case R.id.menu_bookmarks:
                startActivity(new Intent(getActivity(), BookmarkActivity.class));
                return true;
            case R.id.menu_login:
                // A plain login has no issue context, so the issue id is empty; the result comes
                // back as request code 3070.
                startActivityForResult(AuthActivity.createIntent(getActivity(), urlBuilder.getAuthUrl(true), "", true), 3070);
                return true;
            case R.id.menu_testissue:
                // This is a static flag on IssueOpenPresenter, so it applies process-wide and
                // nothing in this fragment sets it back.
                IssueOpenPresenter.useTestDownloads = true;
                return true;
            case R.id.menu_website:
                AnalyticsParams.openUrl(getActivity(), appConfig.getWebsiteButtonUrl(), false);
                return true;
            case R.id.menu_livecontent:
                startActivity(new Intent(getActivity(), LiveContentActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is attached before subscribing, so messages that arrive can reach this
        // fragment.
        shelfPresenter.attachView(this);
        shelfPresenter.subscribeToMessages();

        issueOpenPresenter.attachView(this);
        // Receipt verification results come back to this fragment through VerificationListener
        // until onDestroyView clears the listener.
        receiptVerifier.setListener(this);
        adapter.setListener(this);
        adapter.setShelfListener(this);
        if (appConfig.isShelfShowTopArea()) {
            // The promo header style is only set when the shelf's top area is enabled in
            // AppConfig.
            adapter.setPromoArea(HeaderStyle.promoarea.toString());
        }
        mRecyclerView.setAdapter(adapter);

        swipeContainer.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.accent),
                ContextCompat.getColor(getActivity(), R.color.actionbar_background_top),
                ContextCompat.getColor(getActivity(), R.color.actionbar_background_bottom));
        // RefreshListener gets the fragment so that a swipe gesture can trigger a reload.
        swipeContainer.setOnRefreshListener(new RefreshListener(this));

        // The first load starts before the banner is set up; setupBannerWebView also registers a
        // BannerLayoutListener on the root.
        loadIssues(false);
        setupBannerWebView();

        statisticsManager.logEventFromActivity(TrackingEvent.OpenShelfAllIssues, getActivity());

        // Both listeners receive the fragment and stay on the recycler view for the life of the
        // view.
        mRecyclerView.addOnScrollListener(new ScrollListener(this));
        mRecyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
    }

    @Override
    public void loadIssues(boolean reloadCalendar) {
        // Paging is reset first so the adapter starts again from the first page. No date range is
        // passed here, unlike setAvailableDates and setSelectedDates, which pass a two-date range
        // and true.
        adapter.resetPaging();
        shelfPresenter.loadIssues(null, false, reloadCalendar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The refresh listener is cleared only if the bound view exists.
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(null);
        }

        // This undoes every registration made in onViewCreated, so the adapter, verifier and
        // presenters stop calling back into a view that has been torn down.
        adapter.setShelfListener(null);
        adapter.setListener(null);
        receiptVerifier.clearListener();
        shelfPresenter.detachView();
        issueOpenPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
    }

    @Override
    public void setProgressVisible(boolean isReload) {
        // A reload shows the swipe-refresh spinner; a first load shows the central progress view
        // instead.
        if (isReload) {
            swipeContainer.setRefreshing(true);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a logout from a shelf web page the login-dependent areas are reloaded.
     */
    @Override
    public void logout() {
        onLoginRefresh();
    }

    @Override
    public void hideLoading() {
        // Delegates to reset, which hides both indicators whichever one was shown.
        reset();
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(View.GONE);
        swipeContainer.setRefreshing(false);
    }

    public void showMessage(String message) {
        DialogHelper.showSnackBar(getActivity(), message);
    }

    @Override
    public void showIssue(String issueId) {
        issueOpenPresenter.openIssue(issueId);
    }

    @Override
    public void showAuthView(String issueTitle, boolean readOnly) {
        String issueId = "";
        String mutationShortcut = "";
        String issueDate = "";
        String error = "";

        // The first listed issue supplies the issue id, mutation shortcut and date for the auth
        // URL; with an empty list, all four values stay empty strings.
        if (adapter.getIssues() != null && adapter.getIssues().size() > 0 && adapter.getIssues().get(0) != null) {
            ShelfIssue firstIssue = adapter.getIssues().get(0);
            issueId = firstIssue.getIssueId();
            mutationShortcut = firstIssue.getMutationShortcut();
            issueDate = firstIssue.getDate().toString();
        }

        String authUrl = urlBuilder.getAuthUrl(issueId, mutationShortcut, issueDate, error, issueTitle, readOnly);
        startActivityForResult(AuthActivity.createIntent(getActivity(), authUrl, issueId, readOnly), 3070);
    }

    @Override
    public void showBookmarkDialog(String productId, String creationDate, String issueTitle, String voucherToken) {
        // The log tag here does not match the method name; the auth URL is built from the product
        // id, creation date, title and voucher token.
        Timber.w("handleInvalidAboException");

        String authUrl = urlBuilder.getAuthUrl(productId, creationDate, issueTitle, voucherToken, "", false);
        startActivityForResult(AuthActivity.createIntent(getActivity(), authUrl, productId, false), 3070);
    }

    @Override
    public void setAvailableDates(Date[] updateComplete) {
        // The array is read at indexes 0 and 1 (from, to), so it must hold at least two dates; the
        // range is then loaded with true as the second argument.
        Timber.w("onLoadMoreDownClick: Load dates: from: %s, to: %s", updateComplete[0], updateComplete[1]);
        shelfPresenter.loadIssues(updateComplete, true, false);
    }

    @Override
    public void setSelectedDates(Date[] loadComplete) {
        Timber.w("onLoadMoreUpClick: Load dates: from: %s, to: %s", loadComplete[0], loadComplete[1]);
        shelfPresenter.loadIssues(loadComplete, true, false);
    }

    @Override
    public void showIssues(List<ShelfIssue> issues) {
        // The issues are set before the recycler view is initialised, and any pending deep link is
        // handled only once a list is shown.
        adapter.setIssues(issues);
        adapter.initRecyclerView(mRecyclerView);

        handleDeepLink();
    }

    private void handleDeepLink() {
        // The deep link lives on MainActivity and is cleared after handling, so a later showIssues
        // call does not open it again.
        DeepLink deepLink = ((MainActivity)getActivity()).getDeepLink();
        if(deepLink!=null) {
            // An issue id takes priority. Otherwise the link redeems a voucher only when its
            // action equals "redeem" and it carries a non-empty voucher token; the auth result
            // then returns under 3070.
            if(!TextUtils.isEmpty(deepLink.getIssueId())) {
                issueOpenPresenter.openDeepLink(((MainActivity) getActivity()).getDeepLink());
            }
            else if(!TextUtils.isEmpty(deepLink.getAction()) && deepLink.getAction().equals("redeem") && !TextUtils.isEmpty(deepLink.getVoucherToken())) {
                startActivityForResult(AuthActivity.createIntent(getActivity(), urlBuilder.getVoucherUrl("",deepLink.getVoucherToken()), "", true), 3070);
            }
            ((MainActivity)getActivity()).setDeepLink(null);
        }
    }

    @Override
    public void selectIssue(String issueId) {
        // The id is kept in the fragment and also saved as the last issue id in AppSettings.
        pendingIssueId = issueId;
        appSettings.setLastIssueId(issueId);
    }

    @Override
    public void shareIssueAt(int progress) {}

    @Override
    public void downloadIssueAt(int position) {}

    @Override
    public void addIssues(List<ShelfIssue> issues) {
        adapter.addIssues(issues);
    }

    @Override
    public void showNotification(String resultText) {
        // The snackbar gets a settings action only when the text equals the localized
        // bookmarks-sync notification text.
        if (resultText.equals(getString(R.string.bookmarks_sync_notification_text))) {
            DialogHelper.showSnackBarWithAction(getActivity(), resultText, R.string.snackbar_settings_goto, new SettingsClickListener(this));
        } else {
            DialogHelper.showSnackBar(getActivity(), resultText);
        }
    }

    @Override
    public void openPage(String productId, String pageId, boolean openLastPage) {
        // createIntent can return null; in that case an alert shows the missing PDF licence
        // message instead of opening the reader. Every reader is started with 3040, which
        // onActivityResult handles.
        Intent i = PDFReaderActivity.createIntent(getActivity(), productId, pageId, appConfig.getPdfReaderLicence(), openLastPage);
        if (i != null) {
            startActivityForResult(i, 3040);
        } else {
            DialogHelper.createDialogFromResources(getActivity(), R.string.ereader_pdf_no_licence, android.R.string.dialog_alert_title).show();
        }
    }

    @Override
    public void openIssueWithNews(String productId, String newsId, boolean isContentIssue, boolean jpgFullscreen) {
        startActivityForResult(HtmlReaderActivity.createNewsItemIntent(getActivity(), productId, newsId, isContentIssue, jpgFullscreen), 3040);
    }

    @Override
    public void openNewsItem(String productId, String newsItem, boolean openAsLandscape) {
        Timber.w("# openJpgReader(%s, %s)", productId, newsItem);
        startActivityForResult(BaseJPGViewerActivity.createIntent(getContext(), productId, newsItem, openAsLandscape, deviceHelper.isSmartPhone()), 3040);
    }

    @Override
    public void updateDownloadProgress(Hashtable<String, ProgressItem> indexed) {
        Timber.w("updateDownloadProgress: %s", indexed.toString());
        adapter.updateProgress(indexed);
    }

    @Override
    public void removeIssueAt(int position) {
        // The position is an index into the adapter's issues; its issue id is handed to
        // MainActivity when switching to the SHELF_MYISSUES fragment.
        Timber.w("onIssueLongClick: %s", position);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeToFragmentWithIssue("SHELF_MYISSUES", adapter.getIssues().get(position).getIssueId());
        }
    }

    @Override
    public void openIssueAt(int position) {
        // Positions outside the list are logged and ignored rather than opened.
        if (position >= 0 && position < adapter.getIssues().size()) {
            Timber.w("onIssueClick: %s", position);

            ShelfIssue issue = adapter.getIssues().get(position);

            // open submutations dialog if:
            // - the issue has more than 1 mutation
            // - and is not readable
            if (!issue.isReadable() && issue.hasMoreThanOneSubmutation()) {
                // The dialog is shown with "SHELF_ALLISSUES" as its source; its item clicks come
                // back through openSubmutationAt and toggleLockAt.
                submutationsDialog.initDialogFragment(getActivity().getSupportFragmentManager(), issue, "SHELF_ALLISSUES");
            } else { // with 1 mutation we just want to open this mutation
                issueOpenPresenter.openShelfIssue(issue);
            }
        } else {
            Timber.e("onIssueClick() Error while trying to access an issue with the size %s at the position %s", adapter.getIssues().size(), position);
        }
    }

    @Override
    public void showIssueMenuAt(int position) {
        // The current issue is cleared before a download is paused or resumed.
        issueOpenPresenter.clearCurrentIssue();

        ShelfIssue issue = adapter.validateViewType(position);
        ServiceEvent serviceEvent;
        // A paused download produces a group-updated event for its issue id; any other state
        // produces a group-error event.
        if (issue.isDownloadPaused()) {
            serviceEvent = ServiceEvent.ofGroupUpdated(issue.getIssueId());
        } else {
            serviceEvent = ServiceEvent.ofGroupError(issue.getIssueId());
        }

        // send service event to stop or resume downloads
        downloadJob.submitEvent(serviceEvent);
    }

    @Override
    public void openSubmutationAt(int position) {
        // Here the position indexes the submutations dialog's adapter, not the main issue adapter.
        ShelfIssue issue = submutationsDialog.getAdapter().getItem(position);
        issueOpenPresenter.openShelfIssue(issue);
    }

    @Override
    public void openIssue(ShelfIssue issue) {
        issueOpenPresenter.openShelfIssue(issue);
    }

    @Override
    public void toggleLockAt(int position) {
        // Works like showIssueMenuAt, but the issue comes from the submutations dialog's adapter.
        issueOpenPresenter.clearCurrentIssue();

        ShelfIssue issue = submutationsDialog.getAdapter().getItem(position);
        ServiceEvent serviceEvent;
        if (issue.isDownloadPaused()) {
            serviceEvent = ServiceEvent.ofGroupUpdated(issue.getIssueId());
        } else {
            serviceEvent = ServiceEvent.ofGroupError(issue.getIssueId());
        }

        downloadJob.submitEvent(serviceEvent);
    }

    @Override
    public void showConfirm(String productId, boolean downloaded) {
        // While the submutations dialog is visible, the update goes to its adapter, and otherwise
        // to the main adapter. An index of -1 means the product is not listed there, and nothing
        // is updated.
        if (submutationsDialog.isVisible()) {
            int indexAtIssues = submutationsDialog.getAdapter().indexOfIssue(productId);
            if (indexAtIssues != -1) {
                if (downloaded) {
                    submutationsDialog.getAdapter().notifyDownloadChanged(indexAtIssues, true);
                } else {
                    submutationsDialog.getAdapter().notifyDownloadChanged(indexAtIssues, false);
                }
            }
        } else {
            int indexAtIssues = adapter.indexOfIssue(productId);
            if (indexAtIssues != -1) {
                if (downloaded) {
                    adapter.notifyProgressChanged(indexAtIssues, true);
                } else {
                    adapter.notifyProgressChanged(indexAtIssues, false);
                }
            }
        }
    }

    @Override
    public void showDownloadInfo(String productId) {
        // Uses the same dialog-visible routing as showConfirm, but the index is passed on without
        // a -1 check.
        if (submutationsDialog.isVisible()) {
            Timber.w("startProgressBar() for Submutation");

            // product belongs to a submutation
            SubmutationsAdapter submutationAdapter = submutationsDialog.getAdapter();
            int index = submutationAdapter.indexOfIssue(productId);
            submutationAdapter.notifyPositionReadable(index);
        } else {
            Timber.w("startProgressBar() for Issue");

            // product belongs to just a normal issue
            int index = adapter.indexOfIssue(productId);
            adapter.notifyDownloadChanged(index);
        }
    }

    @Override
    public void showError(String productId) {
        // The branch depends on whether the dialog holds an issue, not on whether it is visible.
        // The submutation is marked readable, and its parent issue is marked purchased in the main
        // list.
        if (submutationsDialog.getShelfIssue() != null) {
            Timber.w("onSubMutationIssueReadable: submutation=%s, mainmutation=%s", productId, submutationsDialog.getShelfIssue().getIssueId());

            // refresh item in submutations dialog to show readable state
            submutationsDialog.getAdapter().markReadable(productId);
            // refresh item in issues adapter to show purchased state
            adapter.markPurchased(submutationsDialog.getShelfIssue().getIssueId());

        } else {
            Timber.w("onSubMutationIssueReadable -- nothing to update here");
        }
    }

    @Override
    public void showDeleteDialog(String productId) {
        Timber.w("onIssueReadable: %s", productId);
        // Only the main adapter is updated here, never the submutations dialog.
        adapter.markReadable(productId);
    }

    @Override
    public void setDownloaded(String productId, boolean isDownloaded) {
        // An unknown product (-1) is ignored. Otherwise the issue's update flag is set first and
        // its purchase state is then notified with the same value.
        int index = adapter.indexOfIssue(productId);
        if (index != -1) {
            adapter.validateViewType(index).setShowUpdateFlag(isDownloaded);
            adapter.notifyPurchaseChanged(index, isDownloaded);
        }
    }

    @Override
    public void setFilters(HashMap<String, String> filters) {
        ((MainActivity) getActivity()).applyFilterMap(filters);
    }

    /**
     * This method takes the layout measures from the heroissue and the topbar and handles the position of the feed banners, so
     * that they are perfectly aligned either on the issue's cover or on the top of the fragment
     */
    @Override
    public void attachWebViewWithHeader(WebView bannerLeft, TextView issuetitle, LinearLayout detailsbutton) {
        Timber.w("########## loadPromotionArea");

        // The top margin stacks the measured title height, the measured details button height, the
        // hero top margin, the issue top padding and 12dp in pixels. For example, at density 2 the
        // 12dp becomes 24px, so 40 + 60 + 16 + 20 + 24 gives 160px. The cast needs a
        // ConstraintLayout parent.
        if (appConfig.isShelfAlignPromoAreaWithCover()) {
            // heroissue is enabled, so the promoarea has a ConstraintLayout as parent
            int headerHeight = issuetitle.getMeasuredHeight() + detailsbutton.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.shelf_toparea_heroissue_marginTop) + layoutMetrics.getIssuePaddingTop() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            ConstraintLayout.LayoutParams promoAreaLayoutParams = (ConstraintLayout.LayoutParams) bannerLeft.getLayoutParams();
            promoAreaLayoutParams.topMargin = headerHeight;
            bannerLeft.setLayoutParams(promoAreaLayoutParams);
        }

        // The previous listener is removed before a new one is registered, so at most one
        // PromoWebLayoutListener set by this method is active at a time.
        if (layoutListener != null) {
            Timber.w("#### removeOnGlobalLayoutListener");
            bannerLeft.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

        layoutListener = new PromoWebLayoutListener(this, bannerLeft);
        bannerLeft.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Attaches onGlobalLayout Listener.
     */
    final void setupLayoutListener() {
        // Called from setupBannerWebView and again on each onLoginRefresh, and each call registers
        // a new BannerLayoutListener on the root.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));
    }

    @Override
    public void attachWebView(WebView promotionArea) {
        // Loading the promotion content is left to the adapter.
        adapter.loadBanner(promotionArea);
    }

    private void setupBannerWebView() {
        // JavaScript is enabled, zoom is off and caching is disabled, so the banner content is
        // fetched anew on each load.
        if (appConfig.isShelfShowBannerWebviewBottom()) {
            bannerBottomWebView.setWebViewClient(bannerWebViewClient);
            bannerBottomWebView.setWebChromeClient(new WebChromeClient());
            bannerBottomWebView.getSettings().setJavaScriptEnabled(true);
            bannerBottomWebView.getSettings().setSupportZoom(false);
            bannerBottomWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            bannerBottomWebView.setVisibility(View.GONE);
        }

        setupLayoutListener();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(@StringRes int resId) {
        DialogHelper.showSnackBarFromResource(getActivity(), resId);
    }

    @Override
    public void showMessageWithFlag(@StringRes int resId, boolean requestCache) {
    }

    @Override
    public void showError(@StringRes int resId) {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public String getScreenTitle() {
        return "";
    }

    @Override
    public void onFilterChanged() {
        // A filter change resets paging and reloads the issues without reloading the calendar.
        loadIssues(false);
    }

    @Override
    public void onLoginRefresh() {
        Timber.i("reloadPromotionAreas");
        // The banner layout listener is registered again, the top banner is reloaded if it is in
        // the view tree, and then the first list item may be rebound.
        setupLayoutListener();
        //reload the first promotion area
        WebView firstPromotionalArea = root.findViewById(R.id.v4_shelf_toparea_bannertop_webview);
        if (firstPromotionalArea != null) {
            attachWebView(firstPromotionalArea);
        }

        // only reload second topPromoArea on tablets
        if (appConfig.isShelfShowPromoArea() &&
                (!appConfig.isShelfShowPromoArea() ||
                        !deviceHelper.isSmartPhone() ||
                        !appConfig.isShelfShowPromoAreaOnlyTablet())) {
            if (adapter != null) {
                // Only rebinds position 0, and only when the list is non-empty and the adapter
                // returns an item for it.
                if (adapter.getIssues() != null && adapter.getIssues().size() > 0
                        && adapter.validateViewType(0) != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.w("onActivityResult("+requestCode+","+resultCode+","+data);

        // On returning from a reader, the app switches to SHELF_MYISSUES when offline. When
        // online, result 3088 shows a PDF error, and otherwise an IssueLink in the result is
        // opened.
        if (requestCode == 3040) {
            if (!isCurrentlyConnected()) {
                ((MainActivity)getActivity()).changeToFragment("SHELF_MYISSUES");
            } else if( resultCode == 3088 ) {
                showMessage(R.string.error_open_pdf);
            } else if (data != null && data.getSerializableExtra("BUNDLE_ISSUELINK") != null) {
                IssueLink issueLink = (IssueLink) data.getSerializableExtra("BUNDLE_ISSUELINK");
                if (issueLink != null) {
                    issueOpenPresenter.openIssueLink(issueLink);
                }
            }
        } else if (requestCode == 3070) {
            // Auth results: 3080 opens the returned issue, 3081 handles a failed login, 3085 a
            // voucher redeem, 3082 and 3083 start purchases, 3084 verifies a receipt and 3087
            // shows the logout dialog. The extra keys must match the sender exactly as spelled.
            if (resultCode == 3080) {
                String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                issueOpenPresenter.openIssue(issueId);
            } else if (resultCode == 3081) {
                boolean readOnly = data.getBooleanExtra("BUNLDE_LOGIN_ONLY", false);

                // When the login did not succeed, the auth screen is opened again with the
                // returned error message and the first issue's data, under 3070 once more.
                if (!data.getBooleanExtra("BUNLDE_LOGGEDIN", false)) {
                    String issueId = "";
                    String mutationShortcut = "";
                    String issueDate = "";
                    String error = data.getStringExtra("BUNLDE_ERRORMESSAGE");

                    if (adapter.getIssues() != null && adapter.getIssues().size() > 0 && adapter.getIssues().get(0) != null) {
                        ShelfIssue firstIssue = adapter.getIssues().get(0);
                        issueId = firstIssue.getIssueId();
                        mutationShortcut = firstIssue.getMutationShortcut();
                        issueDate = firstIssue.getDate().toString();
                    }

                    String authUrl = urlBuilder.getAuthUrl(issueId, mutationShortcut, issueDate, error, "", readOnly);
                    startActivityForResult(AuthActivity.createIntent(getActivity(), authUrl, issueId, readOnly), 3070);
                }
            } else if (resultCode == 3085) {
                String productId = data.getStringExtra("BUNDLE_ISSUE_ID");
                String authMessage = data.getStringExtra("BUNLDE_ERRORMESSAGE");

                DialogHelper.showVoucherResult(getActivity(), productId, authMessage);

                // A null message means the redeem succeeded, so the redeemed issue is opened.
                if (authMessage == null) {
                    // no error from redeem
                    issueOpenPresenter.openIssue(productId);
                }
            } else if (resultCode == 3082) {
                // Results 3082 and 3083 differ only in the boolean passed to startPurchaseFlow
                // (false here, true for 3083); both pass the issue id, the tier id and
                // issueOpenPresenter.
                String productId = data.getStringExtra("BUNDLE_ISSUE_ID");
                String tierId = data.getStringExtra("BUNLDE_PRODUCTID");

                // open purchase flow
                billingManager.startPurchaseFlow(getActivity(), false, tierId, productId, issueOpenPresenter);
            } else if (resultCode == 3083) {
                String productId = data.getStringExtra("BUNDLE_ISSUE_ID");
                String tierId = data.getStringExtra("BUNLDE_PRODUCTID");

                // open purchase flow
                billingManager.startPurchaseFlow(getActivity(), true, tierId, productId, issueOpenPresenter);
            } else if (resultCode == 3084) {
                String productId = data.getStringExtra("BUNDLE_ISSUE_ID");
                String subscriptionId = data.getStringExtra("BUNLDE_PRODUCTID");

                // The fragment is passed to the verifier, so the verification result comes back
                // through its VerificationListener methods.
                receiptVerifier.submit(this, productId, subscriptionId);
            } else if( resultCode == 3087 ) {
                // Result 3087 shows the logout dialog.
                DialogHelper.showLogoutDialog(getActivity());
            }
        }
    }
}
