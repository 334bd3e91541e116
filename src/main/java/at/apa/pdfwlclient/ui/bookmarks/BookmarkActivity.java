/*
 * Shows the bookmarks and lets the user open or delete them. BookmarkPresenter supplies the
 * grouped list and the download states, BookmarkRemoteSync syncs with the server and calls back
 * here, and IssueOpenPresenter opens a tapped bookmark's issue and reports progress through the
 * IssueView methods. Each list from the presenter replaces the adapter, so adapter is null until
 * the first list arrives and selections never outlive a list. actionMode is set when the
 * contextual mode starts and is cleared in clearSelection when it ends.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueView;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapter;
import at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkAdapterModelHead;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.UrlBuilder;

import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import timber.log.Timber;

/**
 * Bookmark screen: the bookmarks grouped by issue, with each issue's download state. A tap opens
 * the article in its reader; a long press selects bookmarks for deletion. The list is synced with
 * the server when the screen opens.
 */
public class BookmarkActivity extends BaseActivity implements BookmarkView,
        at.apa.pdfwlclient.ui.bookmarks.adapter.BookmarkListener, IssueView, BookmarkListener {

    // Set by BookmarkActivityInjector
    BookmarkPresenter bookmarksPresenter;
    IssueOpenPresenter issueOpenPresenter;
    BookmarkRemoteSync remoteSync;
    UrlBuilder urlBuilder;
    AppSettings userSettings;
    AuthManager authManager;
    AppConfig appConfig;
    StatisticsManager statisticsManager;
    ReceiptVerifier receiptVerifier;
    MenuHelper menuHelper;
    BillingManager billingManager;
    DownloadJob downloadJob;

    private RecyclerView recyclerView;
    private View progressBar;
    private TextView emptyView;

    private BookmarkAdapter adapter;
    private ActionMode actionMode;
    private ProgressDialog progressDialog;
    /**
     * The news item id of the bookmark opened last; showBookmarkList scrolls back to it when the
     * list is rebuilt, for example after returning from the reader.
     */
    private String lastNewsItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before setContentView and before any presenter or sync call, because the
        // injected fields stay null until then.
        getActivityComponent().inject(this);
        setContentView(R.layout.activity_bookmarks);

        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_loading);
        emptyView = findViewById(R.id.bookmarks_empty);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.bookmarks_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both presenters get this view before the bus observers and the first load start, so
        // their first results have a view to reach.
        bookmarksPresenter.attachView(this);
        issueOpenPresenter.attachView(this);
        bookmarksPresenter.observeProgressBus();
        bookmarksPresenter.observeSyncMessages();
        // The callback is registered before startBookmarkSync is called, so the sync's results
        // reach onBookmarksChanged.
        remoteSync.setCallback(this, true);

        statisticsManager.logEventFromActivity(TrackingEvent.OpenBookmarks, this);
        // The local list is shown first; the server sync then delivers its changes through the
        // callback.
        bookmarksPresenter.loadLocalBookmarks();
        remoteSync.startBookmarkSync();
    }

    @Override
    protected void onDestroy() {
        // An open progress dialog is dismissed while the window still exists, and the sync
        // callback is unset so a running sync no longer calls this activity.
        hideDialog();
        remoteSync.setCallback(null, false);
        bookmarksPresenter.detachView();
        issueOpenPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3040: a reader started from a bookmark. It may return an issue link, which is opened;
        // else the list is read again, as the reader may have removed the bookmark.
        if (requestCode == 3040) {
            if (data != null && data.getSerializableExtra("BUNDLE_ISSUELINK") != null) {
                issueOpenPresenter.openIssueLink((IssueLink) data.getSerializableExtra("BUNDLE_ISSUELINK"));
            } else {
                bookmarksPresenter.loadLocalBookmarks();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Selection
    // ---------------------------------------------------------------------------------------------

    /**
     * Selects or deselects the bookmark's row, found by its news item id where it is now, and
     * starts or ends the action mode.
     */
    private void toggleSelection(String newsItemId) {
        // Positions shift whenever the groups change, so the row is looked up now. An id that is
        // no longer in the list gives a negative position and changes nothing.
        int childPosition = adapter.findChildPosition(newsItemId);
        if (childPosition < 0) {
            return;
        }
        adapter.toggleSelection(childPosition);

        int selected = adapter.getSelectedPositions().size();
        // When the last row is deselected, the mode is finished; finishing leads to
        // clearSelection, which sets actionMode back to null.
        if (selected == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        if (actionMode == null) {
            // The first selected row starts the mode, and later toggles only update its title; for
            // example, three selected rows put 3 into the bookmarks_selected text.
            actionMode = startSupportActionMode(new BookmarkActionModeCallback(this));
        }
        actionMode.setTitle(getString(R.string.bookmarks_selected, selected));
    }

    /**
     * Deletes the selected bookmarks: issue id to the news item ids of that issue.
     */
    void deleteSelectedBookmarks() {
        HashMap<String, List<String>> bookmarksToDelete = new HashMap<>();
        SparseBooleanArray selected = adapter.getSelectedPositions();
        for (int i = 0; i < selected.size(); i++) {
            // Selected keys are flat row positions; unflattening gives a group and child index,
            // and group header rows, which are not of type CHILD, are skipped.
            ExpandableListPosition position = adapter.expandableList.getUnflattenedPosition(selected.keyAt(i));
            if (position.type == ExpandableListPosition.CHILD) {
                BookmarkAdapterModelHead head = (BookmarkAdapterModelHead) adapter.getGroups().get(position.groupPos);
                Bookmark bookmark = head.getItems().get(position.childPos).getBookmark();
                // Example: selecting rows n1 and n2 of issue A and row n3 of issue B builds
                // {A=[n1, n2], B=[n3]}.
                List<String> newsItemIds = bookmarksToDelete.get(bookmark.getIssueId());
                if (newsItemIds == null) {
                    newsItemIds = new ArrayList<>();
                    bookmarksToDelete.put(bookmark.getIssueId(), newsItemIds);
                }
                newsItemIds.add(bookmark.getNewsItemId());
            }
        }
        // The map is filled before the mode is finished, because finishing clears the selection it
        // is read from.
        if (actionMode != null) {
            actionMode.finish();
        }
        // Nothing is sent when nothing was selected or only header rows were.
        if (!bookmarksToDelete.isEmpty()) {
            bookmarksPresenter.deleteBookmarks(bookmarksToDelete);
        }
    }

    /**
     * The action mode ended: nothing stays selected.
     */
    void clearSelection() {
        actionMode = null;
        if (adapter != null) {
            // A clone is walked, so changes setSelected makes to the adapter's selection cannot
            // shift the keys during the loop. The null check covers a mode ending before any list
            // has been shown.
            SparseBooleanArray selected = adapter.getSelectedPositions().clone();
            for (int i = 0; i < selected.size(); i++) {
                adapter.setSelected(selected.keyAt(i), false);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // BookmarkView
    // ---------------------------------------------------------------------------------------------

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void reset() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showBookmarkList(List<BookmarkAdapterModelHead> headList) {
        // A new adapter brings new positions, so any open selection is ended first.
        if (actionMode != null) {
            actionMode.finish();
        }
        adapter = new BookmarkAdapter(headList, menuHelper);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
        emptyView.setVisibility(headList.isEmpty() ? View.VISIBLE : View.GONE);

        // After the reader returns, the list scrolls back to the bookmark that was opened; if that
        // bookmark is gone, no scroll happens.
        if (lastNewsItemId != null) {
            int position = adapter.findChildPosition(lastNewsItemId);
            if (position >= 0) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // Handed straight back to the presenter, as onBookmarksChanged does with sync results.
        bookmarksPresenter.updateBookmarks(bookmarks);
    }

    @Override
    public void showDownloadStates(Hashtable<String, ProgressItem> downloadInProgress) {
        // Download states that arrive before the first list are dropped.
        if (adapter != null) {
            adapter.updateProgress(downloadInProgress);
        }
    }

    @Override
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showProgressMessage(int resId) {
        // Only one progress dialog is kept: an earlier one is dismissed first, and this one cannot
        // be cancelled by the user, so it stays until hideDialog runs.
        hideDialog();
        progressDialog = DialogHelper.createProgressDialogFromResource(this, resId);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * After a delete: the list is read again and the change is synced.
     */
    @Override
    public void refreshBookmarks() {
        bookmarksPresenter.loadLocalBookmarks();
        remoteSync.startBookmarkSync();
    }

    @Override
    public void showSyncMessage(String message) {
        DialogHelper.showSnackBar(this, message);
    }

    // ---------------------------------------------------------------------------------------------
    // Rows of the list
    // ---------------------------------------------------------------------------------------------

    /**
     * The position given is the row's at bind time; the row is looked up by its news item id.
     */
    @Override
    public void onBookmarkClick(String issueId, String newsItemId, int position) {
        // While rows are being selected, a tap toggles the row instead of opening it.
        if (actionMode != null) {
            toggleSelection(newsItemId);
        } else {
            // Kept so that showBookmarkList can scroll back to this row when the list is rebuilt.
            lastNewsItemId = newsItemId;
            issueOpenPresenter.openIssueWithLink(issueId, null, newsItemId, null, null);
        }
    }

    @Override
    public void onDownloadToggle(boolean isPaused, String issueId) {
        // A paused download is resumed, a running one paused.
        downloadJob.submitEvent(isPaused ? ServiceEvent.ofGroupUpdated(issueId) : ServiceEvent.ofGroupError(issueId));
    }

    @Override
    public void onBookmarkLongClick(String issueId, String newsItemId, int position) {
        // A long press selects a row even outside the action mode; toggleSelection starts the
        // mode.
        toggleSelection(newsItemId);
    }

    // ---------------------------------------------------------------------------------------------
    // Sync (BookmarkRemoteSync's callback)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onBookmarksChanged(List<Bookmark> bookmarks) {
        bookmarksPresenter.updateBookmarks(bookmarks);
    }

    /**
     * Sent when a sync failed.
     */
    @Override
    public void onSyncStarted() {
        reset();
    }

    @Override
    public void onSyncFinished() {
        reset();
    }

    // ---------------------------------------------------------------------------------------------
    // IssueView
    // ---------------------------------------------------------------------------------------------

    @Override
    public void showError(String message) {
        // Errors from opening an issue are only logged on this screen.
        Timber.d("showError: %s", message);
    }

    @Override
    public void showDownloadInfo(String issueId) {
        if (adapter != null) {
            // Every group header of the given issue is told that its download started, by its flat
            // index; issueId must not be null, since equals is called on it.
            for (Object group : adapter.getGroups()) {
                BookmarkAdapterModelHead head = (BookmarkAdapterModelHead) group;
                if (issueId.equals(head.getIssueId())) {
                    adapter.notifyDownloadStarted(adapter.expandableList.getFlattenedGroupIndex(head));
                }
            }
        }
    }

    @Override
    public void showDeleteDialog(String issueId) {
        if (adapter != null) {
            // On this screen the call only stops the issue's spinner; no dialog is shown.
            adapter.hideIndeterminateProgress(issueId);
        }
    }

    /**
     * loading is true while the issue is being opened, false once that ended.
     */
    @Override
    public void showConfirm(String issueId, boolean loading) {
        if (adapter != null) {
            if (loading) {
                adapter.showIndeterminateProgress(issueId);
            } else {
                adapter.hideIndeterminateProgress(issueId);
            }
        }
    }

    @Override
    public void openIssueWithNews(String issueId, String newsItemId, boolean withNews, boolean fromNotification) {
        // The spinner started by showConfirm(issueId, true) is stopped before the reader starts.
        // Request code 3040 ties the reader's result to onActivityResult.
        showConfirm(issueId, false);
        startActivityForResult(HtmlReaderActivity.createNewsItemIntent(this, issueId, newsItemId, withNews, fromNotification), 3040);
    }

    @Override
    public void openNewsItem(String issueId, String newsItemId, boolean fromNotification) {
        // This screen opens bookmarks through openIssueWithNews; this call and openPage are only
        // logged.
        Timber.d("openNewsItem(%s, %s): bookmarks open in the article reader", issueId, newsItemId);
    }

    @Override
    public void openPage(String issueId, String pageId, boolean fromNotification) {
        Timber.d("openPage(%s, %s): bookmarks open in the article reader", issueId, pageId);
    }

    /**
     * This screen has no issue view and no downloaded mark, so this method and setDownloaded do
     * nothing.
     */
    @Override
    public void showIssue(String issueId) {
    }

    @Override
    public void setDownloaded(String issueId, boolean paidIssue) {
    }

    /**
     * Told that the issue cannot be had with the current subscription; detail is the server's
     * text.
     */
    @Override
    public void showBookmarkDialog(String subscriptionId, String deviceId, String productId, String detail) {
        // A null or empty detail shows no dialog; the subscription, device and product ids are not
        // used here.
        if (detail != null && !detail.isEmpty()) {
            DialogHelper.createDialog(this, detail, getString(android.R.string.dialog_alert_title)).show();
        }
    }
}
