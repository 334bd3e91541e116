/*
 * Shows the issues stored on the device as a list and lets the user open, select, lock and delete
 * them. onCreate injects the collaborators and onViewCreated attaches this view to three
 * presenters and the adapter. onResume asks shelfPresenter for the local issues, which come back
 * through showIssues, and onDestroyView detaches everything. Adapter callbacks open an issue or,
 * while the action mode runs, toggle a row's selection; the mode starts on the first selection and
 * is cleared through IssueListItem when it ends. Readers start with request code 3040 so that a
 * returned issue link can be opened.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.dialogs.DeleteIssuesPresenter;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueView;
import at.apa.pdfwlclient.dialogs.MessageView;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;
import at.apa.pdfwlclient.ui.helpdialog.HelpDialogFragment;
import at.apa.pdfwlclient.ui.helpdialog.HelpSection;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.ui.infodialog.InfoDialog;
import at.apa.pdfwlclient.ui.jpgreader.BaseJPGViewerActivity;
import at.apa.pdfwlclient.ui.livecontent.LiveContentActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.shelf.IssueAdapter;
import at.apa.pdfwlclient.ui.main.shelf.ShelfActionListener;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.BindView;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import timber.log.Timber;
public class MyIssuesFragment extends BaseFragment implements MessageView, IssueView, MyIssuesView, ShelfActionListener {

    // ---------------------------------------------------------------------------------------------
    // Bind Views
    // ---------------------------------------------------------------------------------------------

    @BindView(R.id.recyclerview)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.progress_loading)
    View mProgressBar;

    // ---------------------------------------------------------------------------------------------
    // Inject View Components
    // ---------------------------------------------------------------------------------------------
    IssueListItem actionModeCallback;

    /**
     * Supplies the flags that decide which toolbar items are visible, and the website button's
     * title and URL.
     */
    AppConfig settings;

    /**
     * Loads local issues, toggles locks and is asked to subscribe to progress after each list
     * update.
     */
    MyIssuesPresenter shelfPresenter;

    /**
     * Deletes issues by id; ConfirmDeleteClickListener calls it directly through this field.
     */
    DeleteIssuesPresenter issueManager;

    /**
     * Opens shelf issues, and opens issue links returned from a reader.
     */
    IssueOpenPresenter issueNavigator;


    MenuHelper menuHelper;

    HelpDialogFragment helpDialog;

    InfoDialog infoDialog;

    /**
     * Holds the issue list and the selected positions; ConfirmDeleteClickListener reads its
     * selection directly.
     */
    IssueAdapter issueAdapter;

    UrlBuilder infoHelper;

    /**
     * Receives the download-state events built in showIssueMenuAt.
     */
    DownloadJob contentLoader;

    DeviceHelper readerSettings;

    StatisticsManager analytics;

    /**
     * Set by startActionMode and cleared in clearActionMode; while it is non-null, taps select
     * rows instead of opening them.
     */
    private ActionMode actionMode;
    /**
     * The non-cancelable dialog from showMessageWithFlag; hideDialog dismisses it and sets it to
     * null, so a second hideDialog call does nothing.
     */
    private ProgressDialog blockingProgress;

    /**
     * Issue id passed through newInstance; showIssues uses it once and then sets it to the empty
     * string.
     */
    private String preSelectedIssueId;

    /**
     * The id travels in the arguments bundle under BUNDLE_ISSUE_ID, which initViews reads back.
     */
    public static MyIssuesFragment newInstance(String issueId){
        MyIssuesFragment myIssuesFragment = new MyIssuesFragment();

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ISSUE_ID", issueId);
        myIssuesFragment.setArguments(bundle);

        return  myIssuesFragment;
    }

    // ---------------------------------------------------------------------------------------------
    // LifeCycle
    // ---------------------------------------------------------------------------------------------

    public MyIssuesFragment() {}

    // ---------------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_myissues;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        // Without arguments or without the key, preSelectedIssueId stays null and showIssues skips
        // preselection, because TextUtils.isEmpty treats null as empty.
        if(args != null && args.containsKey("BUNDLE_ISSUE_ID")) {
            preSelectedIssueId = args.getString("BUNDLE_ISSUE_ID");

            Timber.d("mPreSelectedIssueId: %s", preSelectedIssueId);
        }
    }

    @Override
    public String getScreenTitle() {
        return "";
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here, before onViewCreated uses the presenters and the adapter.
        getFragmentComponent().inject(this);

        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Options menu
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items already in the menu so only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_myissues, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        FragmentActivity activity = getActivity();
        menuHelper.setupMenu(activity, menu);

        // Set shelf title icon.
        Drawable logo = AppCompatResources.getDrawable(getContext(), R.drawable.default_title);
        // The toolbar is looked up in the host activity's layout, so the host must contain a view
        // with this id.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        toolbar.setLogo(logo);
        if (settings.isShelfToolbarLogoFullsize()) {
            menuHelper.setupToolbar(toolbar);
        }

        menuHelper.setItemVisible(menu.findItem(R.id.menu_info), settings.isShelfShowInfoButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_bookmarks), settings.isShelfShowBookmarkButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_search), settings.isShelfShowSearchButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_website), settings.isShelfShowWebsiteButton());
        menuHelper.setItemVisible(menu.findItem(R.id.menu_livecontent), settings.isLiveContentEnabled());

        // findItem returns null when the inflated menu has no such item, so the title is set only
        // when the item exists.
        if(menu.findItem(R.id.menu_website) != null) {
            menu.findItem(R.id.menu_website).setTitle(settings.getWebsiteButtonTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_info:
                // The info dialog gets a base URL that depends on the inherited internetConnected
                // flag.
                infoDialog.show(getChildFragmentManager(), infoHelper.getBaseUrl(internetConnected));
                return true;
            case R.id.menu_bookmarks:
                startActivity(new Intent(getActivity(), BookmarkActivity.class));
                return true;
            case R.id.menu_edit_myisses:
                startActionMode();
                return true;
            case R.id.menu_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);

                Bundle b = new Bundle();
                // Casts the host to MainActivity to get the filter data, which travels to the
                // search screen as a Serializable extra.
                b.putSerializable("BUNDLE_AVAILABLE_FILTER", ((MainActivity)getActivity()).getAvailableFilterData());
                intent.putExtras(b);

                startActivity(intent);
                return true;
            case R.id.menu_help:
                helpDialog.setHelpType(HelpSection.myissues);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(helpDialog, "fragment_dialog");
                transaction.commit();
                return true;
            case R.id.menu_website:
                AnalyticsParams.openUrl(getActivity(), settings.getWebsiteButtonUrl(), false);
                return true;
            case R.id.menu_preferences:
                startActivityForResult(new Intent(getActivity(), PreferenceActivity.class), 70);
                return true;
            case R.id.menu_livecontent:
                startActivity(new Intent(getActivity(), LiveContentActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.i("onConfigurationChanged");

        // The layout is rebuilt only when the list has items; an empty or not yet loaded list is
        // left as it is.
        if (issueAdapter.getIssues() != null && !issueAdapter.getIssues().isEmpty()) {
            issueAdapter.initRecyclerView(mRecyclerView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from readers started with 3040 are handled, and only when they carry an
        // IssueLink extra.
        if (requestCode == 3040 && data != null && data.getSerializableExtra("BUNDLE_ISSUELINK") != null){
            IssueLink issueLink = (IssueLink) data.getSerializableExtra("BUNDLE_ISSUELINK");
            if(issueLink != null){

                issueNavigator.openIssueLink(issueLink);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Business logic
    // ---------------------------------------------------------------------------------------------
    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
    }

    @Override
    public void attachWebView(WebView webView) {

    }

    @Override
    public void attachWebViewWithHeader(WebView webView, TextView headerView, LinearLayout progressBar) {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching after the view exists lets presenter callbacks use the bound views;
        // onDestroyView detaches the same set.
        shelfPresenter.attachView(this);
        issueNavigator.attachView(this);
        issueManager.attachView(this);
        issueAdapter.setListener(this);

        analytics.logEventFromActivity(TrackingEvent.OpenShelfLocallyStoredIssues, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Local list.
        shelfPresenter.loadLocalIssues();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the listener and detaching the presenters stops callbacks into this fragment
        // once its views are gone.
        issueAdapter.setListener((ShelfActionListener)null);
        shelfPresenter.detachView();
        issueNavigator.detachView();
        issueManager.detachView();

        // Finishing the mode calls IssueListItem.onDestroyActionMode, which in turn calls
        // clearActionMode.
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void openPage(String issueId, String pageId, boolean preFetchUrls) {
        Intent intent = PDFReaderActivity.createIntent(getActivity(), issueId, pageId, settings.getPdfReaderLicence(), preFetchUrls);
        // A null intent leads to the no-licence dialog instead of starting the reader.
        if (intent != null) {
            startActivityForResult(intent, 3040);
        } else {
            DialogHelper.createDialogFromResources(getActivity(), R.string.ereader_pdf_no_licence, android.R.string.dialog_alert_title).show();
        }
    }

    @Override
    public void openIssueWithNews(String issueId, String newsId, boolean showPinnedNews, boolean preFetchUrls) {
        Intent intent = HtmlReaderActivity.createNewsItemIntent(getActivity(), issueId, newsId, showPinnedNews, preFetchUrls);
        startActivityForResult(intent, 3040);
    }

    @Override
    public void openNewsItem(String issueId, String newsItemId, boolean preFetchUrls) {
        Timber.d("# openJpgReader(%s, %s)", issueId, newsItemId);
        Intent intent = BaseJPGViewerActivity.createIntent(getContext(), issueId, newsItemId, preFetchUrls, readerSettings.isSmartPhone());
        startActivityForResult(intent, 3040);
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
    public void showMessageWithFlag(@StringRes int messageId, boolean cancelable) {

        if(!cancelable) {
            // Only the non-cancelable case shows anything: a progress dialog the user cannot
            // close, which stays until hideDialog runs.
            blockingProgress = DialogHelper.createProgressDialogFromResource(getActivity(), messageId);
            blockingProgress.setCancelable(false);
            blockingProgress.show();
        }
    }

    @Override
    public void hideDialog() {
        Timber.d("hideBlockingProgress");

        if(blockingProgress != null) {
            blockingProgress.dismiss();
            blockingProgress = null;
        }
    }

    @Override
    public void showDeleteDialog(String issueId) {
        // Only reloads the local list so that it reflects the issue with this id; no dialog is
        // shown.
        Timber.d("onIssueReadable: %s", issueId);
        shelfPresenter.loadLocalIssues();
    }

    @Override
    public void openIssueAt(int position) {
        Timber.d("onIssueClick: %s", position);
        // While selecting, a tap toggles the row instead of opening the issue.
        if (actionMode != null) {
            toggleIssueSelection(position);
        } else {

            ShelfIssue shelfIssue = issueAdapter.getIssues().get(position);
            issueNavigator.openShelfIssue(shelfIssue);
        }
    }

    /**
     * Toggles the download state of the issue at the given position.
     */
    @Override
    public void showIssueMenuAt(int position) {
        issueNavigator.clearCurrentIssue();

        ShelfIssue shelfIssue = issueAdapter.validateViewType(position);

        // A paused download sends a group-updated event for the issue id, and any other state
        // sends a group-error event.
        ServiceEvent serviceEvent = shelfIssue.isDownloadPaused()
                ? ServiceEvent.ofGroupUpdated(shelfIssue.getIssueId())
                : ServiceEvent.ofGroupError(shelfIssue.getIssueId());

        contentLoader.submitEvent(serviceEvent);
    }

    @Override
    public void toggleLockAt(int position) {

    }

    @Override
    public void openSubmutationAt(int position) {

    }

    @Override
    public void removeIssueAt(int position) {
        Timber.d("onIssueLongClick: %s", position);
        // Toggles this row's selection and starts the action mode if none is running.
        toggleIssueSelection(position);
    }

    @Override
    public void downloadIssueAt(int position) {
        Timber.d("onSelectClick: %s", position);
        // Same selection toggle as removeIssueAt.
        toggleIssueSelection(position);
    }

    @Override
    public void shareIssueAt(int position) {

        // A selected row is deselected before its lock changes, because toggleIssueSelection
        // ignores locked rows and a row locked while selected could not be deselected afterwards.
        if (actionMode != null && issueAdapter.getSelectedPositions().get(position)) {
            toggleIssueSelection(position);
        }

        if(position > -1) {
            ShelfIssue shelfIssue = issueAdapter.getIssues().get(position);

            // The lock is toggled through the presenter, and then only this row's cover is
            // redrawn.
            shelfPresenter.toggleLock(shelfIssue);

            issueAdapter.notifyCoverChanged(position);

        } else {
            Timber.e("There is no shelfIssue with the index %s in the list", position);
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showError(@StringRes int messageId) {
        // An error ends any running selection, shows the message and reloads the list from local
        // storage.
        if(actionMode != null) {
            actionMode.finish();
        }

        DialogHelper.showSnackBarFromResource(getActivity(), messageId);

        shelfPresenter.loadLocalIssues();
    }

    @Override
    public void showBookmarkDialog(String issueId, String pageId, String title, String pinDateString) {

    }

    @Override
    public void showIssue(String issueId) {

    }

    @Override
    public void openIssue(ShelfIssue shelfIssue) {

    }

    @Override
    public void showMessage(@StringRes int messageId) {
        DialogHelper.showSnackBarFromResource(getActivity(), messageId);
    }

    @Override
    public void showConfirm(String issueId, boolean locked) {

    }

    @Override
    public void setDownloaded(String title, boolean locked) {

    }

    @Override
    public void setAvailableDates(Date[] dates) {

    }

    @Override
    public void setSelectedDates(Date[] dates) {

    }

    @Override
    public void showDownloadInfo(String s) {

    }

    @Override
    public void showDownloadProgress(Hashtable<String, ProgressItem> progressItems) {
        Timber.d("updateDownloadProgress: %s", progressItems.toString());
        issueAdapter.updateProgress(progressItems);
    }

    @Override
    public void showIssues(List<ShelfIssue> shelfIssues) {
        // Each delivery resets the adapter's data and layout, reattaches it and refreshes the
        // empty view before the full rebind.
        issueAdapter.setIssues(shelfIssues);
        issueAdapter.initRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(issueAdapter);

        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.updateEmptyView();

        issueAdapter.notifyDataSetChanged();

        // Preselection runs once. A matching issue is toggled, which also starts the action mode;
        // if nothing matches, the mode starts with nothing selected. For example, id B in the list
        // A, B toggles index 1; a locked B stays unselected, but the mode still starts.
        if (!TextUtils.isEmpty(preSelectedIssueId)) {
            boolean foundIssue = false;
            int index = 0;
            for (ShelfIssue issue : shelfIssues) {
                if (issue.getIssueId().equals(preSelectedIssueId)) {
                    foundIssue = true;
                    toggleIssueSelection(index);
                    break;
                }
                index++;
            }

            if (!foundIssue) {
                startActionMode();
            }

            // Reset to empty so later reloads, such as from onResume, do not repeat the
            // preselection.
            preSelectedIssueId = "";
        }

        // Progress subscription and closing a blocking dialog happen after every list update.
        shelfPresenter.subscribeProgress();
        hideDialog();
    }

    private void toggleIssueSelection(int position){
        // Locked issues cannot be selected, but the action mode is still started or its title is
        // still refreshed.
        if(!issueAdapter.validateViewType(position).isLocked()) {
            issueAdapter.toggleSelection(position);
        }

        if (actionMode == null) {
            startActionMode();
        } else {
            updateActionModeTitle();
        }
    }

    private void updateActionModeTitle () {
        if (actionMode != null) {
            // The title follows the selection: the none text for zero, the one text for one, and
            // the formatted count for two or more.
            if (issueAdapter.getSelectedPositions().size() == 0) {
                actionMode.setTitle(getResources().getString(R.string.dialog_delete_selected_none));
            } else if (issueAdapter.getSelectedPositions().size() == 1) {
                actionMode.setTitle(getResources().getString(R.string.dialog_delete_selected_one));
            } else {
                actionMode.setTitle(String.format(getResources().getString(R.string.dialog_delete_selected_more), issueAdapter.getSelectedCount()));
            }
        }
    }

    private void startActionMode () {
        Timber.d("startActionMode");
        // The callback gets this fragment before the mode starts, because its item clicks and
        // onDestroyActionMode route through it.
        actionModeCallback.setFragment(this);

        // The host must be an AppCompatActivity here and a MainActivity below, for the drawer
        // lock.
        actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        // Selection mode plus a full rebind lets every row show its selection state; the
        // navigation drawer stays locked while selecting.
        issueAdapter.setSelectionMode(true);
        issueAdapter.notifyDataSetChanged();
        ((MainActivity)getActivity()).setDrawerLocked(true);
        updateActionModeTitle();
    }

    public void clearActionMode () {
        Timber.d("setNullToActionMode");

        if (actionMode != null) {
            actionMode = null;
        }

        if (actionModeCallback != null) {
            // Unlinking the callback stops it from calling into this fragment until the next
            // startActionMode.
            actionModeCallback.setFragment(null);
        }

        // Reverses startActionMode: selection cleared, selection mode off, rows rebound and drawer
        // unlocked.
        issueAdapter.clearSelection();
        issueAdapter.setSelectionMode(false);
        issueAdapter.notifyDataSetChanged();
        ((MainActivity)getActivity()).setDrawerLocked(false);
    }

    public void deleteSelectedIssues() {
        Timber.d("deleteSelectedIssues");

        // Nothing is deleted until OK; ConfirmDeleteClickListener then reads the adapter's
        // selection and deletes those issues.
        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.shelf_delete_isses))
                .setPositiveButton(android.R.string.ok, new ConfirmDeleteClickListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogClickListener(this))
                .create().show();
    }

    public void deleteAllIssues() {
        Timber.d("deleteAllIssues");

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        builder.setMessage(getString(R.string.delete_all_issues_dialog_text))
                .setPositiveButton(android.R.string.ok, new ConfirmIssuesListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                .create().show();
    }

}
