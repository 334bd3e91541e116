/*
 * Shows the dashboard, a local HTML page under the download directory, in a WebView driven by
 * DashboardWebViewClient. The fragment serves both the presenters, as view, and the page, as
 * DashboardCallback. On view creation it attaches the presenters and either requests the latest
 * issues or, if the page file exists and no reload is due, shows it at once; then it handles any
 * pending deep link from MainActivity. Page actions open readers, shelves and the auth screen, and
 * their results come back through onActivityResult, sorted by request code. Location updates begin
 * only after initLocationRequest, a permission check and a location-settings check. Coordinates,
 * or stored ones as a fallback, are pushed into the page, and everything is detached in
 * onDestroyView.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.receipt.VerificationListener;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.Mutation;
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
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

import butterknife.BindView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Dashboard screen acting as view for DashboardPresenter and IssueOpenPresenter, as listener for
 * receipt verification, and as the callback the web view client reports page actions to. Readers
 * are launched with request code 3040 and every AuthActivity launch uses 3070, so onActivityResult
 * handles each group in one branch.
 */
public class DashboardFragment extends BaseFragment implements VerificationListener, MessageView, IssueView, DashboardCallback, DashboardView {

    @Inject
    IssueOpenPresenter issueNavigator;
    @Inject
    DashboardWebViewClient dashboardLoader;
    @Inject
    UrlBuilder authUrlBuilder;
    @Inject
    DashboardPresenter dashboardPresenter;
    @Inject
    DateFormatHelper dateFormatHelper;
    @Inject
    AuthManager sessionManager;
    @Inject
    AppSettings userSettings;
    @Inject
    StatisticsManager tracker;
    @Inject
    InfoDialog infoDialog;
    @Inject
    HelpDialogFragment helpDialogFragment;

    @Inject
    ReceiptVerifier receiptVerifier;

    @Inject
    MenuHelper menuHelper;
    @Inject
    DeviceHelper deviceHelper;
    @Inject
    FileStorage storage;
    @Inject
    BillingManager productPurchaser;
    @Inject
    DownloadJob downloadManager;

    /**
     * The location fields stay null until initLocationRequest runs, so onDestroyView removes
     * updates only when both the client and the callback exist.
     */
    FusedLocationProviderClient locationClient;

    private SettingsClient settingsClient;
    LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    LocationCallback locationCallback;
    /**
     * Most recent device fix; while null, updateLocationState falls back to the coordinates kept
     * in user settings.
     */
    Location lastLocation;

    @Inject
    AppConfig appConfig;

    @BindView(R.id.dashboard_webview)
    WebView mWebView;
    @BindView(R.id.dashboard_empty)
    TextView mTvEmptyDashboard;
    @BindView(R.id.dashboard_version)
    TextView mTvVersion;
    @BindView(R.id.progress_loading)
    View mProgressBar;

    /**
     * True from the moment onViewCreated asks for the latest issues until showDownloadStarted
     * runs; while it is set, onInternetConnected does not start a second load.
     */
    private boolean pendingLoad =false;

    /**
     * Local dashboard page set in initViews. Whether it exists decides between loading from the
     * network or showing it directly, and between the web view and the empty-dashboard text.
     */
    private File dashboardFile;

    /**
     * Filter read from the newInstance arguments; it stays null when the argument is missing, and
     * applyAvailableFilter passes it to the page as it is.
     */
    private AvailableFilterData availableFilter;
    /**
     * Last result given to showLatestIssues. Its first mutation supplies the issue id, shortcut
     * and date for the auth URLs built in startMutationAuth and after a failed login; while it is
     * null, those values are empty strings.
     */
    private AvailableIssuesData availableIssues;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public String getScreenTitle() {
        return "";
    }

    @Nullable
    @Override
    public Activity currentActivity() {
        return getActivity();
    }

    /**
     * The filter travels under the key BUNDLE_AVAILABLE_FILTER as a Serializable in the fragment
     * arguments, which initViews reads back and which persist when the fragment is recreated.
     */
    public static DashboardFragment newInstance(AvailableFilterData availableFilterData) {
        Bundle arg = new Bundle();
        arg.putSerializable("BUNDLE_AVAILABLE_FILTER", availableFilterData);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void initViews() {
        final Bundle args = getArguments();
        if (args != null && args.containsKey("BUNDLE_AVAILABLE_FILTER")) {
            availableFilter = (AvailableFilterData) args.getSerializable("BUNDLE_AVAILABLE_FILTER");
            Timber.w("availableFilterData: %s", availableFilter);
        }

        // The path is only resolved here; the file need not exist yet.
        dashboardFile = new File(storage.getDownloadDir(), "dashboard/index.html");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated and the menu callbacks use the injected
        // fields.
        getFragmentComponent().inject(this);
        // Without this, the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the dashboard menu remains.
        menu.clear();
        inflater.inflate(R.menu.menu_dashboard, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menuHelper.setupMenu(getActivity(), menu);

        // The toolbar logo is set again on every menu preparation; the extra toolbar setup runs
        // only when the config asks for a full-size logo.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.default_title);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setLogo(drawable);
        if (appConfig.isShelfToolbarLogoFullsize()) {
            menuHelper.setupToolbar(toolbar);
        }

        // Initialize the menu items
        // Info settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_info), appConfig.isShelfShowInfoButton());
        // Bookmarks Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_bookmarks), appConfig.isShelfShowBookmarkButton());
        // Search Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_search), appConfig.isShelfShowSearchButton());
        // Website Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_website), appConfig.isShelfShowWebsiteButton());

        // Livecontent Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_livecontent), appConfig.isLiveContentEnabled());

        // findItem returns null when the inflated menu lacks the item, so the website title is set
        // only when that item exists.
        if (menu.findItem(R.id.menu_website) != null) {
            menu.findItem(R.id.menu_website).setTitle(appConfig.getWebsiteButtonTitle());
        }

        // Login Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_login), appConfig.isDashboardShowLoginInActionbar() && !sessionManager.hasUsername());

        // Subscription Settings
        menuHelper.setItemVisible(menu.findItem(R.id.menu_abo), appConfig.isDashboardShowAboInActionbar());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // main menu
            case R.id.menu_preferences:
                startActivityForResult(new Intent(getActivity(), PreferenceActivity.class), 70);
                return true;
            case R.id.menu_help:
                // a dialog pops up that contains a help article specific to the area of the application the user is in.
                helpDialogFragment.setHelpType(HelpSection.dashboard);
                // The help dialog is added through the activity's fragment manager; the same
                // injected instance is reused each time, with its section set to dashboard first.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(helpDialogFragment, "fragment_dialog");
                ft.commit();
                return true;
            case R.id.menu_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);

                Bundle bundle = new Bundle();
                // Search receives MainActivity's current filter, not the availableFilter this
                // fragment was created with.
                final AvailableFilterData currentFilter = ((MainActivity) getActivity()).getAvailableFilterData();
                bundle.putSerializable("BUNDLE_AVAILABLE_FILTER", currentFilter);
                intent.putExtras(bundle);

                startActivity(intent);
                return true;
            // overflow menu
            case R.id.menu_info:
                // internetConnected, an inherited field, picks which base URL the info dialog
                // receives.
                infoDialog.show(getChildFragmentManager(), authUrlBuilder.getBaseUrl(internetConnected));
                return true;
            case R.id.menu_bookmarks:
                startActivity(new Intent(getActivity(), BookmarkActivity.class));
                return true;
            case R.id.menu_login:
                // Login and subscription differ only in the flag passed to getAuthUrl and the
                // loginOnly extra (true for login, false for subscription). Both use request code
                // 3070, so their results reach the same branch of onActivityResult.
                startActivityForResult(AuthActivity.createIntent(getActivity(), authUrlBuilder.getAuthUrl(true), "", true), 3070);
                return true;
            case R.id.menu_abo:
                startActivityForResult(AuthActivity.createIntent(getActivity(), authUrlBuilder.getAuthUrl(false), "", false), 3070);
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
        // Presenters are attached before refreshDashboard and observeProgress, so whatever they
        // report back has a view to reach.
        issueNavigator.attachView(this);
        dashboardPresenter.attachView(this);
        dashboardPresenter.refreshDashboard();
        dashboardPresenter.observeProgress();

        // The listener is cleared again in onDestroyView.
        receiptVerifier.setListener(this);

        // loading dashboard...
        if (dateFormatHelper.shouldLoadDashboard() || !dashboardFile.exists()) {
            // pendingLoad is set before the request so that a reconnect in the meantime does not
            // load again. Examples: with no file, a load is requested with false; with the file
            // present and shouldLoadDashboard true, it is requested with true; with the file
            // present and no reload due, the page is shown right away.
            pendingLoad = true;
            dashboardPresenter.loadLatestIssues(dashboardFile.exists());
        }else {
            showDownloadStarted();
        }
        tracker.logEventFromActivity(TrackingEvent.OpenDashBoard, getActivity());
        // Deep links are handled last, after issueNavigator is attached, because opening an issue
        // goes through it.
        handleDeepLink();
    }

    @Override
    public void showDownloadStarted() {
        // Clearing the flag here re-enables the reload check in onInternetConnected.
        pendingLoad = false;

        if (dashboardFile.exists()) {
            mTvEmptyDashboard.setVisibility(View.GONE);
            // The web view is set up only when the file exists; otherwise the empty text is shown
            // and the web view is left untouched.
            dashboardLoader.setUp(mWebView, authUrlBuilder.getDashboardUrl(dashboardFile), this);

            // The version label appears only in debuggable builds with version info enabled in the
            // settings.
            if (APAWlApp.isDebuggable() && userSettings.isVersionInfoEnabled()) {
                mTvVersion.setVisibility(View.VISIBLE);
                mTvVersion.setText("Version: " + userSettings.getVersionName());
            }else {
                mTvVersion.setVisibility(View.GONE);
            }
        } else {
            mTvEmptyDashboard.setVisibility(View.VISIBLE);
        }
    }

    private void handleDeepLink() {
        final DeepLink deeplink = ((MainActivity) getActivity()).getDeepLink();
        // An issue id takes precedence. Otherwise a redeem action opens AuthActivity with the
        // voucher URL, but only when a voucher token is present; any other action is ignored. In
        // every case, once a non-null link is seen, the activity's deep link is set to null.
        if (deeplink != null) {
            if (!TextUtils.isEmpty(deeplink.getIssueId())) {
                issueNavigator.openDeepLink(((MainActivity) getActivity()).getDeepLink());
            } else {
                if (!TextUtils.isEmpty(deeplink.getAction()) && deeplink.getAction().equals("redeem") && !TextUtils.isEmpty(deeplink.getVoucherToken())) {
                    startActivityForResult(AuthActivity.createIntent(getActivity(), authUrlBuilder.getVoucherUrl("", deeplink.getVoucherToken()), "", true), 3070);
                }
            }
            ((MainActivity) getActivity()).setDeepLink(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters and listeners are detached so that callbacks arriving after the view is gone
        // do not reach released views.
        dashboardPresenter.detachView();
        issueNavigator.detachView();
        receiptVerifier.clearListener();

        dashboardLoader.detachCallback();

        // Both fields are null unless initLocationRequest ran, in which case updates are stopped
        // here.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            Timber.w("the LocationChangeListener was removed");
        }
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();

        // A reconnect repeats the reload check from onViewCreated, but not while a load started
        // there is still pending, so the same load is not requested twice.
        if (!pendingLoad && (dateFormatHelper.shouldLoadDashboard() || !dashboardFile.exists())) {
            dashboardPresenter.loadLatestIssues(dashboardFile.exists());
        }
    }

    @Override
    public void openPage(String issueId, String issuePageId, boolean newsOnly) {

        Intent intent = PDFReaderActivity.createIntent(getActivity(), issueId, issuePageId, appConfig.getPdfReaderLicence(), newsOnly);

        // When createIntent returns null, the no-licence dialog is shown instead of a reader.
        if (intent != null) {
            // Request code 3040 brings back either the error result 3088 or an IssueLink to
            // follow, handled in onActivityResult.
            startActivityForResult(intent, 3040);
            return;
        }
        DialogHelper.createDialogFromResources(getActivity(), R.string.ereader_pdf_no_licence, android.R.string.dialog_alert_title).show();
    }

    @Override
    public void openIssueWithNews(String issueId, String pageNr, boolean sharable, boolean isSinglePage ) {
        startActivityForResult(HtmlReaderActivity.createNewsItemIntent(getActivity(), issueId, pageNr, sharable, isSinglePage), 3040);
    }

    @Override
    public void openNewsItem(String issueId, String newsItemId, boolean sharable) {
        startActivityForResult(BaseJPGViewerActivity.createIntent(getContext(), issueId, newsItemId, sharable, deviceHelper.isSmartPhone()), 3040);
    }

    @Override
    public void showProgress() {
        // Posting through runOnUiThread lets this be called from any thread, because the
        // visibility change must happen on the main thread.
        getActivity().runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void reset() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(@StringRes int messageId) {
        DialogHelper.showSnackBarFromResource(getActivity(), messageId);
    }

    @Override
    public void showMessage(String message) {
        // The comparison is an exact string match with the bookmarks sync notification text. That
        // message gets a snackbar action leading to settings; any other text gets a plain
        // snackbar.
        if (message.equals(getString(R.string.bookmarks_sync_notification_text))) {
            DialogHelper.showSnackBarWithAction(getActivity(), message,R.string.snackbar_settings_goto,  new SettingsClickListener(this));
        } else {
            DialogHelper.showSnackBar(getActivity(), message);
        }
    }

    @Override
    public void showIssue(String message) {
        DialogHelper.showSnackBar(getActivity(), message);
    }

    @Override
    public void showMessageWithFlag(@StringRes int messageId, boolean isProgressIssue) {
    }

    @Override
    public void showConfirm(String message, boolean isProgressIssue) {

    }

    @Override
    public void showError(@StringRes int messageId) {

    }

    @Override
    public void showBookmarkDialog(String issueId, String page, String section, String url) {
        Timber.w("handleInvalidAboException");
        // Builds an auth URL for the given issue, page, section and url, with an empty fifth
        // argument and loginOnly false. The result returns under request code 3070.
        String loginUrl = authUrlBuilder.getAuthUrl(issueId, page, section, url, "", false);
        startActivityForResult(AuthActivity.createIntent(getActivity(), loginUrl, issueId, false), 3070);
    }

    @Override
    public void showDeleteDialog(String message) {

    }

    @Override
    public void setDownloaded(String dateId, boolean isPartial) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void showDownloadInfo(String issueId) {
    }

    @Override
    public void showSyncStarted() {
        showDownloadStarted();
    }

    @Override
    public void showLatestIssues(AvailableIssuesData issues, String issuesJsonString, String contentBoxId) {
        // The issues are kept for later auth URLs, while the raw JSON goes to the page for the
        // given content box.
        availableIssues = issues;
        dashboardLoader.setLatestIssuesInDashboard(contentBoxId, issuesJsonString);
    }

    @Override
    public void showContentStates(Hashtable<String, ProgressItem> progressHash) {
        Timber.w("updateDownloadProgress: %s", progressHash.toString());

        // Each entry maps an issue key to its progress item, and one page update is sent per
        // entry.
        Iterator it = progressHash.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            String issueKey = (String) pairs.getKey();
            ProgressItem value = (ProgressItem) pairs.getValue();

            // Progress arrives as a percentage and becomes a 0..1 fraction here; for example, 45
            // becomes 0.45.
            float progressValue = value.value / (float) 100;

            // A finished item (exactly 1) is always sent as not running. Otherwise, running means
            // not paused, so 45 paused is sent as (0.45, false) and 45 active as (0.45, true).
            if (progressValue == 1) {
                dashboardLoader.updateIssueProgress(issueKey, progressValue, false);
            } else {
                dashboardLoader.updateIssueProgress(issueKey, progressValue, !value.paused);
            }
        }
    }

    @Override
    public void onDownloadStateChanged(String issueId, boolean failure) {
        // The current issue is cleared, a group error or group updated event goes to the download
        // job, and the page gets the outcome with success equal to !failure.
        issueNavigator.clearCurrentIssue();
        downloadManager.submitEvent(failure ? ServiceEvent.ofGroupError(issueId) : ServiceEvent.ofGroupUpdated(issueId));
        dashboardLoader.sendIssueProgress(issueId, !failure);
    }

    @Override
    public void openIssueById(String issueID) {
        issueNavigator.openIssue(issueID);
    }

    @Override
    public void isValidDateFormat(String issueID, String mutationDate) {
        // The single date is wrapped in a mutable one-element list; for example, "2020-01-01"
        // becomes ["2020-01-01"]. A null date gives a list holding one null.
        ArrayList<String> dates = new ArrayList<>(Arrays.asList(mutationDate));
        issueNavigator.openIssueWithPayments(issueID, dates);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Result of request code 3004: location updates start only on RESULT_OK, and a cancel is
        // just logged.
        if (requestCode == 3004) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Timber.w("Location: enabled by user.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Timber.w("Location: not enabled, user cancelled.");
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3040) {
            // Result code 3088 shows the open-PDF error and skips the IssueLink check below.
            if (resultCode == 3088) {
                showMessage(R.string.error_open_pdf);
                return;
            }
            // A reader can hand back an IssueLink, which is then opened through issueNavigator; a
            // missing intent or extra does nothing.
            if (data != null) {
                IssueLink issueLink = (IssueLink) data.getSerializableExtra("BUNDLE_ISSUELINK");
                if (issueLink != null) {
                    issueNavigator.openIssueLink(issueLink);
                }
            }
        } else if (requestCode == 3070) {
            if (resultCode == 3080) {
                // 3080 opens the issue whose id the auth screen returned.
                String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                issueNavigator.openIssue(issueId);
            } else if (resultCode == 3081) {
                // For 3081, only a failed login is acted on. The auth screen is reopened with the
                // returned error message and the first mutation's data, keeping the same loginOnly
                // flag; a successful login needs no action here.
                final boolean loginOnly = data.getBooleanExtra("BUNLDE_LOGIN_ONLY", false);
                boolean loggedIn = data.getBooleanExtra("BUNLDE_LOGGEDIN", false);
                if (!loggedIn) {

                    String errorMessage = data.getStringExtra("BUNLDE_ERRORMESSAGE");
                    String issueId = "";
                    String issueShortcut = "";
                    String issueDate = "";
                    // Every step of this guard must pass before the first mutation is read;
                    // otherwise id, shortcut and date stay as empty strings.
                    if (availableIssues != null && availableIssues.getMutations() != null && !availableIssues.getMutations().isEmpty() && availableIssues.getMutations().get(0) != null) {
                        final Mutation mutation = availableIssues.getMutations().get(0);
                        issueId = mutation.getIssueId();
                        issueShortcut = mutation.getShortcut();
                        issueDate = mutation.getDate().toString();
                    }
                    final String loginUrl = authUrlBuilder.getAuthUrl(issueId, issueShortcut, issueDate, errorMessage, "", loginOnly);
                    startActivityForResult(AuthActivity.createIntent(getActivity(), loginUrl, issueId, loginOnly), 3070);
                }
            } else if (resultCode == 3085) {
                // For 3085, the voucher result dialog is always shown, and the issue opens only
                // when no error message came back.
                String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                String errorMessage = data.getStringExtra("BUNLDE_ERRORMESSAGE");
                DialogHelper.showVoucherResult(getActivity(), issueId, errorMessage);
                if (errorMessage == null) {
                    issueNavigator.openIssue(issueId);
                }
            } else if (resultCode == 3082) {
                // 3082 and 3083 both start the purchase flow for the returned product and issue;
                // they differ only in the boolean second argument (false here, true for 3083).
                final String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                final String productId = data.getStringExtra("BUNLDE_PRODUCTID");
                productPurchaser.startPurchaseFlow(getActivity(), false, productId, issueId, issueNavigator);
            } else if (resultCode == 3083) {
                final String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                final String productId = data.getStringExtra("BUNLDE_PRODUCTID");
                productPurchaser.startPurchaseFlow(getActivity(), true, productId, issueId, issueNavigator);
            } else if (resultCode == 3084) {
                // 3084 submits the returned product for receipt verification, with this fragment
                // as the listener.
                final String issueId = data.getStringExtra("BUNDLE_ISSUE_ID");
                final String productId = data.getStringExtra("BUNLDE_PRODUCTID");
                receiptVerifier.submit(this, issueId, productId);
            } else if (resultCode == 3086) {
                // 3086 re-runs showDownloadStarted, which shows the local page if it exists.
                showDownloadStarted();
            } else if (resultCode == 3087) {
                DialogHelper.showLogoutDialog(getActivity());
            }
        }
    }

    @Override
    public void startMutationAuth(String productId, boolean loginOnly) {
        // Works like the failed-login branch of onActivityResult, except that the product id is
        // passed and no error message is. The first mutation fills in id, shortcut and date, which
        // stay empty when there are no issues or mutations.
        String issueId = "";
        String issueShortcut = "";
        String issueDate = "";
        if (availableIssues != null && availableIssues.getMutations() != null && !availableIssues.getMutations().isEmpty()) {
            final Mutation mutation = availableIssues.getMutations().get(0);
            issueId = mutation.getIssueId();
            issueShortcut = mutation.getShortcut();
            issueDate = mutation.getDate().toString();
        }
        String loginUrl = authUrlBuilder.getAuthUrl(issueId, issueShortcut, issueDate, "", productId, loginOnly);
        startActivityForResult(AuthActivity.createIntent(getActivity(), loginUrl, issueId, loginOnly), 3070);
    }

    @Override
    public void handleMapData(HashMap<String, String> filterMap, String contentBoxId, String dateFrom, String dateTo) {
        dashboardPresenter.loadIssuesByFilter(filterMap, contentBoxId, dateFrom, dateTo);
    }

    @Override
    public void trackWidgetOpen(String urlAction, String widgetName) {
        tracker.logEventWithParams(TrackingEvent.OpenWidgetInDashboard, AnalyticsParams.of(TrackingKey.widgetname, widgetName, TrackingKey.widgeturlaction, urlAction));
    }

    @Override
    public void openAllIssuesShelf() {
        // Switching shelves needs MainActivity; under any other host this does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeToFragment("SHELF_ALLISSUES");
        }
    }

    @Override
    public void openMyIssuesShelf() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeToFragment("SHELF_MYISSUES");
        }
    }

    @Override
    public void showSyncFinished() {
        // Called when a sync ends; it hands control back to the web view client to resume the
        // page.
        dashboardLoader.resumeDashboard();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void forwardToMain(HashMap<String, String> filterMap) {
        ((MainActivity) getActivity()).applyFilterMap(filterMap);
    }

    @Override
    public void applyAvailableFilter() {
        // availableFilter may be null if the fragment was created without the argument.
        dashboardLoader.setFiltersInDashboard(availableFilter);
    }

    @Override
    public void initLocationRequest() {
        Timber.w("Location: initLocationRequest");

        // Both clients are bound to the current activity, so this must run while the fragment is
        // attached.
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        settingsClient = LocationServices.getSettingsClient(getActivity());

        locationRequest = new LocationRequest();
        locationRequest.setInterval(360_000); // 6min
        locationRequest.setFastestInterval(60_000); // 1min
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        // The callback is kept in a field because onDestroyView needs the same instance to remove
        // the updates.
        locationCallback = new DashboardLocationCallback(this);

        // With permission already granted, the settings check starts at once; otherwise permission
        // is requested first, and onRequestPermissionsResult continues the flow.
        if (hasLocationPermission()) {
            startLocationUpdates();
        } else {
            requestLocationPermission();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        Timber.w("Location: startLocationUpdates");

        // Updates begin only after the device settings satisfy the request. Both listeners are
        // registered with the activity, so the Task API drops them when that activity stops.
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(getActivity(), new LocationSettingsSuccessListener(this))
                .addOnFailureListener(getActivity(), new LocationSettingsFailureListener(this));
    }

    final void updateLocationState() {
        Timber.w("Location: setLocationToDashboard");

        // A live fix is saved to settings and sent to the page; without one, the stored pair is
        // sent instead, and with neither, nothing is sent. Coordinates go as strings, for example
        // 46.5 becomes "46.5".
        if (lastLocation != null) {
            final double latitude = lastLocation.getLatitude();
            final double longitude = lastLocation.getLongitude();

            Timber.w("Location: setLocationToDashboard() (%s, %s)", latitude, longitude);
            userSettings.saveLastLocation(latitude, longitude);
            dashboardLoader.setLocationInDashboard(String.valueOf(latitude), String.valueOf(longitude));
        } else {
            final Pair<Double, Double> lastLocationCoordinates = userSettings.getLastLocation();
            if (lastLocationCoordinates != null) {
                Timber.w("Location: set lastLocationCoordinates() to dashboard (%s, %s)", lastLocationCoordinates.first, lastLocationCoordinates.second);
                dashboardLoader.setLocationInDashboard(String.valueOf(lastLocationCoordinates.first), String.valueOf(lastLocationCoordinates.second));
            } else {
                Timber.w("Location: no lastLocationCoordinates are stored yet...");
            }
        }
    }

    private boolean hasLocationPermission() {
        // Only fine location counts as granted here.
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // When the system says a rationale is due, a snackbar explains it and its OK action is
        // handled by LocationPermissionClickListener, so no system request is made in that branch.
        if (shouldProvideRationale) {
            Timber.i("Location: Displaying permission rationale to provide additional context.");
            showSnackbarWithAction(R.string.permissions_location_rationale, android.R.string.ok, new LocationPermissionClickListener(this));
        } else {
            Timber.i("Location: Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            if (!userSettings.isLocationPermissionDenied()) {
                // The request code 3003 is the one onRequestPermissionsResult checks. When the
                // stored denied flag is set, no system request is made from here.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        3003);
            } else {
                Timber.w("Location: Requesting permission - Never ask user again");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.w("Location: onRequestPermissionsResult() requestCode: %s", requestCode);

        if (requestCode == 3003) {
            // An empty result array means the dialog was dismissed, and nothing is stored. Only
            // the first result is read, since only one permission is requested.
            if (grantResults.length <= 0) {
                Timber.i("Location: User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.i("Location: Permission granted, updates requested, starting location updates");
                userSettings.setLocationPermissionDenied(false);
                startLocationUpdates();
            } else {
                // A denial is stored, which stops requestLocationPermission from asking again, and
                // a snackbar offers a way to the settings.
                userSettings.setLocationPermissionDenied(true);
                showSnackbarWithAction(R.string.permissions_denied_location, R.string.permissions_button_settings, new PermissionSettingsClickListener(this));
            }
        }
    }

    private void showSnackbarWithAction(int id, int stringButtonId, final View.OnClickListener listener) {

        // The snackbar is anchored to the activity's content view and shown for the long duration.
        Snackbar.make(getActivity().findViewById(android.R.id.content), getString(id), Snackbar.LENGTH_LONG)
                .setAction(getString(stringButtonId), listener).show();
    }

}
