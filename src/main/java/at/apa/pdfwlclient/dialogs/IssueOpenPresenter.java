/*
 * Runs the steps from a tap or deep link to an open issue viewer. Every open request goes through
 * startOpenIssue, which locks the issue id against repeated taps and then picks one path: resend
 * subscription purchases, open a readable local copy, confirm a deep link download, or request
 * issue details from the repository, with or without payment keys. Details come back through a new
 * IssueDownloadUrlsObserver per request, and startDownload hands the content group to the download
 * queue and records it as currentIssueId. Completion events from issueLoader reach
 * onIssueDownloaded, which opens the viewer with the stored pending page or news id. attachView
 * must run first, since it creates that event subscription.
 */
package at.apa.pdfwlclient.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.billing.PurchaseInfo;
import at.apa.pdfwlclient.billing.PurchaseRecord;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.job.PushDownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.DeepLink;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.data.model.IssueLink;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.exceptions.ClientVersionExpiredException;
import at.apa.pdfwlclient.exceptions.InAppSubscriptionAlreadyUsedException;
import at.apa.pdfwlclient.exceptions.InvalidAboException;
import at.apa.pdfwlclient.exceptions.IssueNotAvailableException;
import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;
import at.apa.pdfwlclient.exceptions.UnknownDeviceTypeException;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.bookmarks.BookmarkActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.android.billingclient.api.Purchase;
import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
public class IssueOpenPresenter extends BasePresenter<IssueView> {

    /**
     * Set by startDownload to the content group id and compared in onIssueDownloaded to decide
     * whether a finished download opens the viewer. It is cleared under this object's monitor by
     * clearCurrentIssue, which runs on detach and after every viewer open.
     */
    private String currentIssueId; // states if an issue is currently downloading

    /**
     * Supplies both the remote issue details calls and the local issue database that every
     * readability, content type and deletion check goes through.
     */
    final IssueRepository repository;

    /**
     * The subscription to issueLoader events; attachView passes the previous one to
     * IssueMenuController.dispose before replacing it.
     */
    private Disposable issueLoadDisposable;
    /**
     * Holds the bookmark update chain started by updateBookmarksForIssue; the next call passes it
     * to IssueMenuController.dispose before starting a new one.
     */
    private Disposable bookmarkDisposable;

    /**
     * This class only ever sets this to true, in openIssueForced. While it is true, startOpenIssue
     * does not open a readable copy and downloads an unread one even when payments or no special
     * case apply.
     */
    boolean forceDownload = false;
    /**
     * Created lazily by lockIssueClick. An id stays here from the first tap until the
     * ReleaseIssueLockTask posted by openIssueDelayed runs for it, and further taps on that id are
     * ignored meanwhile.
     */
    HashSet<String> lockedIssueIds;

    /**
     * Overwritten by every startOpenIssue call that passes the lock and attach checks, so starting
     * a second issue before the first finishes replaces the first issue's target.
     */
    String pendingPageId; // pageId to open after the download
    String pendingNewsItemId; // newsItemId to open after the download
    /**
     * Static, so it applies across presenter instances. startDownload consumes it once: it swaps
     * in the fixed URL list and then resets the flag, so only the next download is affected.
     */
    public static boolean useTestDownloads = false;

    /**
     * This class only reads and clears it, in onIssueDownloaded, where a still readable issue with
     * this id is marked and scheduled for deletion.
     */
    String pendingDeleteIssueId;

    /**
     * Only the repository is set here. The collaborator fields below must be populated before any
     * open call, or the first dereference throws NullPointerException.
     */
    public IssueOpenPresenter(IssueRepository issueRepository) {
        repository = issueRepository;
    }

    /**
     * App configuration read for the preferred viewer switch, the update question on the shelf,
     * the auto-logout exception and the default size limit for the download warning.
     */
    AppConfig settings;

    /**
     * User preferences: preferred viewer type, the stored viewer id per type and issue, and the
     * download size warning.
     */
    AppSettings preferences;

    AuthManager userSession;

    /**
     * Receives the downloaded issue in onIssueDownloaded before the viewer opens.
     */
    IssueEventBus issueEventBus;

    /**
     * Source of the download events that IssueObserver forwards to this presenter.
     */
    IssueBus issueLoader;

    /**
     * Consulted only in startOpenIssue, for the subscription renewal path.
     */
    BillingManager billingManager;

    /**
     * Turns a PurchaseInfo into the payment string sent with a details request.
     */
    ReceiptVerifier receiptVerifier;

    /**
     * Only its Wi-Fi state is read, to decide whether the size warning applies.
     */
    NetworkMonitor connectionMonitor;

    StatisticsManager analyticsTracker;

    BookmarkRemoteSync remoteApi;

    /**
     * Receives one ServiceEvent per started download.
     */
    DownloadJob downloadQueue;

    /**
     * Reports free bytes for the space check and whether an issue has a PDF.
     */
    FileStorage storageHelper;

    // -- BASE PRESENTER ------------------------------------------------------------------------

    @Override
    public void attachView(IssueView mvpView) {
        // The event subscription is made after the view is stored, so events delivered on the main
        // thread can reach getView(); each attach replaces the previous subscription.
        super.attachView(mvpView);
        subscribeToIssueUpdates();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clearing the current id means a download that finishes after detach no longer matches in
        // onIssueDownloaded and does not open a viewer.
        clearCurrentIssue();
    }

    // -- VIEWER: OPEN ISSUE --------------------------------------------------------------------

    // ISSUE CLICK METHODS that call startOpenIssue(...)

    public void openIssue(String issueId) {
        // No page, news item, deep link or payments, so an unread issue takes the default download
        // path.
        startOpenIssue(issueId, null, null, null, null);
    }

    public void openIssueWithPayments(String issueId, List<String> paymentList) {
        // A non-empty list sends an unread issue through checkIssueUpdateBeforeDownload.
        startOpenIssue(issueId, null, null, null, paymentList);
    }

    public void openShelfIssue(ShelfIssue shelfIssue) {
        // The shelf issue's previous issue ids go in the payments slot.
        // checkIssueUpdateBeforeDownload then treats them as older versions whose local copies may
        // be kept or deleted.
        startOpenIssue(shelfIssue.getIssueId(), null, null, null, shelfIssue.getPreviousIssueIDs());
    }

    public void openIssueForced(String issueId) {
        // The flag is set before the call because startOpenIssue reads it when it chooses a
        // branch.
        forceDownload = true;
        startOpenIssue(issueId, null, null, null, null);
    }

    /**
     * Opens this issue (and downloads it) if the neccessary payments are valid.
     */
    public void openIssueWithPayment(String issueId, Purchase payment) {
        // Unlike the other entry points, this skips lockIssueClick and the local readability check
        // and goes straight to a details request.
        getView().showConfirm(issueId, true);

        List<String> paymentList = new ArrayList<>();
        // A PurchaseRecord is turned into a key and a PurchaseInfo into a signed string. A
        // purchase of neither type leaves the list empty, and the request is still sent.
        if (payment instanceof PurchaseRecord) {
            paymentList.add(BillingManager.buildPurchaseKey((PurchaseRecord)payment));
        } else if (payment instanceof PurchaseInfo) {
            paymentList.add(receiptVerifier.signPurchase((PurchaseInfo) payment));
        }

        // continue with downloading the url
        fetchDownloadUrls(issueId, paymentList);
    }

    // DEEPLINK CLICK METHODS that call startOpenIssue(...)

    public void openIssueWithLink(String issueId, String pageId, String newsItemId, DeepLink deepLink, List<String> payments) {
        // Passing a non-null deep link makes an unread issue show the confirm dialog instead of
        // downloading at once.
        startOpenIssue(issueId, pageId, newsItemId, deepLink, payments);
    }

    public void openDeepLink(DeepLink deepLink) {
        startOpenIssue(deepLink.getIssueId(), deepLink.getPageId(), deepLink.getNewsItemId(), deepLink, null);
    }

    public void openIssueLink(IssueLink issueLink) {
        // No deep link is passed, so an unread link target downloads without the confirm dialog.
        startOpenIssue(issueLink.getIssueId(), issueLink.getPageId(), issueLink.getNewsItemId(), null, null);
    }

    // START THE ISSUE OPENING PROCESS

    private void startOpenIssue(final String issue, final String page, final String news, final DeepLink deepLink, final List<String> payments) {
        // Lock the issue. Prevent clicks for the same issue.
        if (!lockIssueClick(issue)) {
            // A repeated tap on an id that is still locked ends here with no feedback to the user.
            return;
        }

        // -----------------------------------------------------

        if (!isViewAttached()) {
            Timber.e("The view is not attached");
            return;
        }

        // Stored before the branch so onIssueDownloaded can route to the requested page or article
        // once a download completes.
        pendingPageId = page;
        pendingNewsItemId = news;

        // The view is told with true before any branch runs; checkAndStartDownload calls it again
        // with false when a dialog interrupts the download.
        getView().showConfirm(issue, true);

        // -----------------------------------------------------

        if (billingManager.hasSubscription() && billingManager.isInProgress()) {
            // When a subscription exists and billing reports a purchase in progress, every current
            // "subs" purchase becomes a key and replaces any caller payments. This branch runs
            // even if a readable local copy exists.
            Timber.d("Renew Subscriptions for Google!");
            // The in-progress flag is reset first, so the next open of any issue takes the normal
            // branches.
            billingManager.setInProgress(false);
            List<String> resendPayments = new ArrayList<>();
            for (Purchase sub : billingManager.queryPurchases("subs")) {
                PurchaseRecord purchase = billingManager.toPurchaseRecord(sub, "subs");
                resendPayments.add(BillingManager.buildPurchaseKey(purchase));
            }
            fetchDownloadUrls(issue, resendPayments);

        // file already downloaded?
        } else if (repository.getIssueDatabase().isIssueReadable(issue)) {
            // A readable copy opens with checkDelete true. With forceDownload set, a readable
            // issue is neither opened nor downloaded here, and only the lock is released.
            if (!forceDownload) {
                openWithContentType(issue, page, news, true);
            }
            // The lock is released 500 ms later, so further taps on the same id inside that window
            // are ignored.
            openIssueDelayed(issue, 500);

        // deeplink, not yet downloaded
        } else if (deepLink != null) {
            // The download starts only through the dialog's listeners, which receive the deep
            // link.
            showDeepLinkDialog(deepLink);

        // forced download
        } else if (forceDownload) {
            downloadIssue(issue);

        // payments given
        } else if (payments != null && !payments.isEmpty()) {
            // A non-empty list may still end in a question about keeping an older local copy.
            checkIssueUpdateBeforeDownload(issue, payments);

        // default
        } else {
            downloadIssue(issue);
        }
    }

    private void showDeepLinkDialog(DeepLink deepLink) {
        // A null or empty issue title selects the generic message; otherwise the title is
        // formatted into the second string. Touching outside does not close the dialog, so only
        // the OK or cancel listener ends it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getViewContext());
        String startDownloadText;
        if (deepLink.getIssueTitle() == null || deepLink.getIssueTitle().equals("")) {
            startDownloadText = getView().getViewContext().getResources().getString(R.string.deeplink_start_download);
        } else {
            startDownloadText = getView().getViewContext().getResources().getString(R.string.deeplink_start_download_with_issuetitle, deepLink.getIssueTitle());
        }
        builder.setMessage(startDownloadText);
        builder.setPositiveButton(R.string.buttontext_ok, new DeepLinkClickListener(this, deepLink));
        builder.setNegativeButton(R.string.buttontext_cancel, new DeepLinkDeclinedClickListener(this, deepLink));

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.attention);
        dialog.show();
    }

    // -- DOWNLOAD ISSUE ------------------------------------------------------------------------

    private void downloadIssue(String issueId) {
        // The details call runs on the io scheduler and reports on the main thread, because the
        // observer works with the view. The disposable joins the presenter's disposables
        // collection.
        checkViewAttached();
        Disposable detailsDisposable = repository.getIssueDetails(issueId, userSession.getUsername(), userSession.getDisplayName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(issueDetailsObserver(issueId));

        disposables.add(detailsDisposable);
    }

    // -- DOWNLOAD ISSUE WITH PAYMENT ----------------------------------------------------------

    private void fetchDownloadUrls(String issueId, List<String> payments) {
        Timber.d("getIssueDownloadUrls() issueId: %s, payments: %s", issueId, payments);

        checkViewAttached();
        // Same scheduling as downloadIssue. Both requests end in issueDetailsObserver, so success
        // and error handling are shared.
        Disposable detailsDisposable = repository.getIssueDetailsForList(issueId, payments)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(issueDetailsObserver(issueId));

        disposables.add(detailsDisposable);
    }

    // -- METHODS CALLED FROM URL SERVICE -------------------------------------------------------

    private DisposableSubscriber<IssueDetailsResponse> issueDetailsObserver(String issueId) {
        // A new observer per request, bound to the issue id it was created for.
        return new IssueDownloadUrlsObserver(this, issueId);
    }

    // -- OPEN EXISTING ISSUE -------------------------------------------------------------------

    public void clearCurrentIssue() {
        // This uses the same monitor as the synchronized lockIssueClick and openIssueDelayed.
        synchronized (this) {
            currentIssueId = null;
        }
    }

    /**
     * This method opens the correct viewer, depending on the given ids
     * and available data (like existing pdf or html content)
     */
    private void openWithContentType(String issueId, String pageId, String newsItemId, boolean checkDelete) {
        Timber.d("openWithContentType: issueId=%s, pageId=%s, newsItemId=%s", issueId, pageId, newsItemId);
        // True when the stored content type has no "PDF" substring anywhere, so any type that
        // mentions PDF counts as a PDF issue.
        boolean hasNewsArticle = !repository.getIssueDatabase().getIssueContentType(issueId).contains("PDF");
        String preferredViewerType = preferences.getPreferredViewerType(settings.isSettingsPreferredViewerEnabled());

        // html preference enabled, but no html content available:
        boolean preferredViewerEnabled = preferredViewerType.equals("PREFERRED_VIEWER_TYPE_HTML");
        // An HTML preference only counts when the database holds news items for this issue;
        // otherwise the PDF route stays possible.
        if (preferredViewerEnabled && !repository.getIssueDatabase().hasNewsItemsForIssue(issueId)) {
            preferredViewerEnabled = false;
        }

        // Bookmark and search screens always go to the news opener with the news id as given,
        // which may be null, whatever the content type.
        if (getView() instanceof BookmarkActivity) {
            getView().openIssueWithNews(issueId, newsItemId, hasNewsArticle, checkDelete);
        } else if (getView() instanceof SearchActivity) {
            getView().openIssueWithNews(issueId, newsItemId, hasNewsArticle, checkDelete);
        } else if (hasNewsArticle || !TextUtils.isEmpty(newsItemId) || preferredViewerEnabled) { // HTML
            if (TextUtils.isEmpty(newsItemId)) {
                // With no requested article, the id that preferences store for this issue's HTML
                // viewer is used.
                newsItemId = preferences.getViewerIdForType("HTML", issueId);
            }
            getView().openIssueWithNews(issueId, newsItemId, hasNewsArticle, checkDelete);
        } else { // PDF
            if (TextUtils.isEmpty(pageId)) {
                // With no requested page, the stored PDF viewer id for this issue is used.
                pageId = preferences.getViewerIdForType("PDF", issueId);
            }
            // handle pdf/news-only issue bundle
            if (storageHelper.hasPdf(issueId)) {
                getView().openPage(issueId, pageId, checkDelete);
            } else {
                // Without a local PDF, the page id is passed unchanged to the news opener.
                getView().openNewsItem(issueId, pageId, checkDelete);
            }
        }

        // Runs after every open, including local copies, so a later completion event for this id
        // cannot open it a second time.
        clearPendingIds();
        clearCurrentIssue();
    }

    // -- ISSUE LOCK ----------------------------------------------------------------------------

    synchronized private boolean lockIssueClick(String issueId) {
        // Created inside this synchronized method, so concurrent first taps share one set.
        if (lockedIssueIds == null) {
            lockedIssueIds = new HashSet<>();
        }

        // The first tap on id X adds it and returns true. A second tap before the release task
        // runs finds X and returns false.
        if (!lockedIssueIds.contains(issueId)) {
            lockedIssueIds.add(issueId);
        } else {
            Timber.w("lockIssueClick=%s: Prevent opening of a second issue... hashset: %s", issueId, lockedIssueIds);
            return false;
        }

        return true;
    }

    synchronized void openIssueDelayed(String issueId, int delay) {
        // The Handler uses the calling thread's Looper, so this must run on a thread that has one.
        // A delay of 0 still defers the release until the current message has finished.
        new Handler().postDelayed(new ReleaseIssueLockTask(this, issueId), delay);
    }

    // -- START DOWNLOAD & UI HELPERS -------------------------------------------------------------

    void startDownload(IssueDetailsResponse response, final boolean checkDelete) {
        // START DOWNLOAD OF ISSUE
        if (useTestDownloads) {
            // The server URLs are replaced before the content group is built from the response.
            addTestDownloadUrls(response);
            useTestDownloads = false;
        }

        // checkDelete passes through to the content group; it separates background downloads
        // (true) from user-started ones (false).
        ContentGroup contentGroup = repository.toIssueContent(response, checkDelete);

        // onIssueDownloaded opens the viewer only when the finished issue's id equals this group
        // id.
        currentIssueId = contentGroup.getGroupId();

        Timber.i("Start Download of issue: %s", contentGroup.getGroupId());
        ServiceEvent event = ServiceEvent.ofContentGroup(contentGroup);
        // The download only starts here; completion comes back later through the issueLoader
        // subscription.
        downloadQueue.submitEvent(event);

        if (!checkDelete) {
            // checkAndStartDownload always passes false, so its downloads log the foreground
            // event; a true value logs the background event.
            analyticsTracker.logEventWithParams(TrackingEvent.IssueDownloadBegins, AnalyticsParams.of(
                    TrackingKey.issueId, contentGroup.getGroupId()));
        } else {
            analyticsTracker.logEventWithParams(TrackingEvent.IssueBackgroundDownloadBegins, AnalyticsParams.of(
                    TrackingKey.issueId, contentGroup.getGroupId()));
        }

        getView().showDownloadInfo(response.getIssueId());
    }

    /**
     * Checks for free space and starts download if possible!
     *
     * @param response
     */
    public void checkAndStartDownload(IssueDetailsResponse response){
        //Check free space on disk and calculate available with enough treshhold for unzipping
        if (isLowOnSpace(response)) {
            // Show dialog: not enough space
            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getViewContext());
            // Low space shows a dialog that cannot be cancelled and has only OK, handled by
            // IssueDetailsClickListener with the response. No download starts in this branch.
            builder.setMessage(R.string.not_enough_free_space_dialog_text)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new IssueDetailsClickListener(this, response));
            AlertDialog downloadSizeAlert = builder.create();
            downloadSizeAlert.setTitle(R.string.attention);
            downloadSizeAlert.show();
            // --
            getView().showConfirm(response.getIssueId(), false);

        } else if (isExceedingSizeLimit(response)) {
            // Integer division truncates the value. For example, 157,286,400 bytes give 150 MB,
            // and 1,572,863 bytes give 1.
            long downloadSizeInMB = response.getBytesOfAllZips() / 1024 / 1024;
            // The size sits between two text resources in the message.
            String downloadSizeDialogText = getView().getViewContext().getText(R.string.issuesize_warning_dialog_text_a)
                    + " " + downloadSizeInMB + getView().getViewContext().getText(R.string.issuesize_warning_dialog_text_b);
            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getViewContext());
            // The push download button goes to IssueOpenClickListener and cancel goes to
            // IssueRetryClickListener; both receive the response.
            builder.setMessage(downloadSizeDialogText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_push_download, new IssueOpenClickListener(this, response))
                    .setNegativeButton(android.R.string.cancel, new IssueRetryClickListener(this, response));

            AlertDialog downloadSizeAlert = builder.create();
            downloadSizeAlert.setTitle(R.string.attention);
            downloadSizeAlert.show();
            // --
            getView().showConfirm(response.getIssueId(), false);

        } else {
            // Reached only when there is enough space and the size warning does not apply.
            startDownload(response, false);
        }
    }

    private void checkIssueUpdateBeforeDownload(String issueId, List<String> payments) {
        // has old issue?
        String oldIssueId = null;
        boolean hasOldIssue = false;
        // With this setting off, no old issue is searched for, and the flow goes straight to
        // continueAfterIssueUpdate with a null old id.
        boolean showDialog = settings.isShelfShowLoadUpdatedIssueDialog();
        if (showDialog) {
            Timber.d("checkIssueUpdateBeforeDownload getShelfShowLoadUpdatedIssueDialog=true");
            // The first fully downloaded id in list order wins. For [A, B] where only B is
            // complete, B becomes the old issue.
            for (String oldIssue : payments) {
                if (repository.getIssueDatabase().isIssueFullyDownloaded(oldIssue)) {
                    oldIssueId = oldIssue;
                    hasOldIssue = true;
                    Timber.d("checkIssueUpdateBeforeDownload old issue is fully downloaded, id=%s", oldIssueId);
                    break;
                }
            }
        }

        // display question, if old issue has status "downloaded" in the database
        if (hasOldIssue) {
            // Update goes to IssueListClickListener with the new id and list. Keep old goes to
            // TitledMessageClickListener with the new and old ids.
            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getViewContext());
            builder.setTitle(R.string.update_issue_dialog_header);
            builder.setMessage(R.string.update_issue_dialog_text);
            builder.setPositiveButton(R.string.update_issue_dialog_update,
                    new IssueListClickListener(this, issueId, payments));
            builder.setNegativeButton(R.string.update_issue_dialog_keepold,
                    new TitledMessageClickListener(this, issueId, oldIssueId));
            builder.show();

        } else {
            // No old complete copy, or the check is off: readable previous versions are deleted
            // and the new issue downloads.
            continueAfterIssueUpdate(issueId, payments, null);
        }
    }

    /**
     * If User selects to download the updated title, old issues should be removed
     *
     * Otherwise the old issue is opened.
     */
    final void continueAfterIssueUpdate(String issueId, List<String> payments, String oldIssueId) {
        Timber.d("continueAfterIssueUpdate issueId=%s, previousIssueIds=%s, oldIssueId=%s",
                issueId, payments, oldIssueId);

        // Each readable id is flagged in the database and collected, and all are deleted by one
        // job. For [A, B, C] with A and C readable, the job gets [A, C]. A null or empty list is
        // skipped.
        if (payments != null && !payments.isEmpty()) {
            List<String> deleteIssueIds = new ArrayList<>();
            for (String id : payments) {
                if (repository.getIssueDatabase().isIssueReadable(id)) {
                    Timber.w("continueAfterIssueUpdate: delete id (%s)", id);
                    repository.getIssueDatabase().updateIssueMarkedForDeletion(id, true);
                    deleteIssueIds.add(id);
                }
            }

            if (!deleteIssueIds.isEmpty()) {
                DeleteIssuesJob.schedule(deleteIssueIds);
            }
        }

        // open old issue, as long as it is existing
        if (!TextUtils.isEmpty(oldIssueId)) {
            // The new issue's lock is released at once, and the old issue opens through openIssue,
            // which locks the old id and runs the usual branches. The return skips the download.
            openIssueDelayed(issueId, 0);
            openIssue(oldIssueId);
            return;
        }

        // download issue instead of old issue
        getView().setDownloaded(issueId, false);
        // The view's flag is reset first, and then details are requested without payments.
        downloadIssue(issueId);
    }

    // -- HELPERS -------------------------------------------------------------------------------

    private boolean isLowOnSpace(IssueDetailsResponse response) {
        // 20971520 bytes equal 20 × 1024 × 1024 bytes. With 100 MiB free and 90 MiB of zips, 90 +
        // 20 = 110 MiB is more than 100 MiB, so space counts as low.
        long remaining = storageHelper.getBytesAvailable();
        // keeps 20 MB free on disk
        return (remaining < response.getBytesOfAllZips() + 20971520L);
    }

    /**
     * Check if download size is over user preferences limit and user IS NOT connected to Wifi
     */
    private boolean isExceedingSizeLimit(IssueDetailsResponse response){
        // The warning applies only when the user enabled it and Wi-Fi is not connected.
        if (preferences.isDownloadWarningEnabled() && !connectionMonitor.isWifiConnected()) {
            // The preference is in MB, with the settings value as its default, and is multiplied
            // as a long. A value of 50 gives 52,428,800 bytes; a download of exactly that size
            // does not exceed it, but one byte more does.
            long downloadSizeLimit = preferences.getDownloadWarningSize(settings.getSettingsDefaultDownloadSize()) * 1024L * 1024L;
            return response.getBytesOfAllZips() > downloadSizeLimit;
        }
        return false;
    }

    // -- HANDLE EVENTS -------------------------------------------------------------------------

    private void subscribeToIssueUpdates() {
        // The previous subscription is handed off before a new one replaces it, so repeated
        // attaches do not stack observers.
        IssueMenuController.dispose(issueLoadDisposable);

        // Events are observed on the main thread, where the view calls in onIssueDownloaded are
        // made.
        issueLoadDisposable = this.issueLoader.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new IssueObserver(this));

        disposables.add(issueLoadDisposable);
    }

    /**
     * Called when an issue was successfully downloaded
     */
    void onIssueDownloaded(Issue issue) {
        // Both view calls run for every completed issue, whether or not this presenter started it.
        getView().showDeleteDialog(issue.getId());

        getView().showError(issue.getId());

        // open pending issue, if ready
        if (issue.getId().equals(currentIssueId)) {
            clearCurrentIssue();
            issueEventBus.publish(issue);

            // Opens with checkDelete false and with the page or news id stored when the open
            // started.
            openWithContentType(issue.getId(), pendingPageId, pendingNewsItemId, false);
        }
        // Pending ids are cleared on every completion, matching or not.
        clearPendingIds();

        // activate clicks again
        openIssueDelayed(issue.getId(), 0);

        // delete old issue
        if (!TextUtils.isEmpty(pendingDeleteIssueId)) {
            // delete old issue
            if (repository.getIssueDatabase().isIssueReadable(pendingDeleteIssueId)) {
                // The old issue is deleted only if it is still readable, and the id is cleared
                // either way.
                Timber.w("continueAfterIssueUpdate: delete id (%s)", pendingDeleteIssueId);
                repository.getIssueDatabase().updateIssueMarkedForDeletion(pendingDeleteIssueId, true);

                List<String> deleteOldIssue = new ArrayList<>();
                deleteOldIssue.add(pendingDeleteIssueId);

                DeleteIssuesJob.schedule(deleteOldIssue);
            }

            pendingDeleteIssueId = null;
        }
    }

    /**
     * After an issue is updated, its Bookmarks have to be updated too.
     * Updates the bookmarks associated with an issueId.
     */
    void updateBookmarksForIssue(Issue issue, String oldIssueId) {
        final String issueId = issue.getId();
        Timber.d("changeBookmarksIfIssueIsUpdated issueId=%s, oldIssueId=%s", issueId, oldIssueId);

        // bookmarks for this issue
        IssueMenuController.dispose(bookmarkDisposable);

        // Filled by BookmarkUpdateConsumer on the io thread and read by BookmarkUpdateSubscriber
        // on the main thread.
        final List removedBookmarks = new ArrayList<>();
        // A one-element array gives the consumer and the subscriber one shared, mutable flag, even
        // though the reference itself is final.
        final boolean[] transactionIsSafe = {true};
        // doOnNext sits before subscribeOn, so the consumer runs on the io thread, and the
        // subscriber then gets the results on the main thread.
        bookmarkDisposable = (Disposable) repository.getIssueDatabase().getFullIssueObservableById(issueId)
                .doOnNext(new BookmarkUpdateConsumer(this, oldIssueId, transactionIsSafe, removedBookmarks))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BookmarkUpdateSubscriber(this, removedBookmarks, transactionIsSafe, issue));
    }

    /**
     * Matches on title plus "," plus lead; for example, title "A" and lead "B" give "A,B". The
     * first match is returned, or null if none matches. A null title or lead is concatenated as
     * "null".
     */
    NewsItem findNewsItem(List<NewsItem> newsItems, String oldBookmarkHash) {
        for (NewsItem newsItem : newsItems) {
            String newHash = newsItem.getTitle() + "," + newsItem.getLead();
            if (newHash.equals(oldBookmarkHash)) {
                return newsItem;
            }
        }
        return null;
    }

    // -- call from observer --------------------------------------------------------------------

    void handleError(Throwable error) {
        // InvalidAboException is checked first, so it gets the detailed dialog even when the view
        // is a PushDownloadJob.
        if (error instanceof InvalidAboException) {
            // logout
            if (userSession.getUsername() == null || userSession.getUsername().equals("")) {
                // no valid username; do nothing
            } else if (settings.isNoAutologoutForConfirmedAboUser() && userSession.isAutoLogin()) {
                // With the config flag set and auto-login on, the user stays logged in despite the
                // invalid subscription.
                Timber.d("##InvalidAboException: do not auto-logout user!");
            } else {
                userSession.logout();
            }
            // show main exception message
            InvalidAboException exc = (InvalidAboException) error;
            // Every field defaults to "", so the view never receives null. The detail prefers
            // getDetail over getMessage.
            String detail = "";
            String productId = "";
            String deviceId = "";
            String subscriptionId = "";

            if (exc.getDetail() != null) {
                detail = exc.getDetail();
            } else if (exc.getMessage() != null) {
                detail = exc.getMessage();
            }
            if (exc.getProductId() != null) {
                productId = exc.getProductId();
            }
            if (exc.getDeviceId() != null) {
                deviceId = exc.getDeviceId();
            }
            if (exc.getSubscriptionId() != null) {
                subscriptionId = exc.getSubscriptionId();
            }
            getView().showBookmarkDialog(subscriptionId, deviceId, productId, detail);

        } else if (getView() instanceof PushDownloadJob) {
            // A background job view gets an all-empty call, and the error is only logged.
            getView().showBookmarkDialog("", "", "", "");
            Timber.e("BackgroundPushJob exception: %s", error);

        } else if (error instanceof IssueNotAvailableException) {
            // The dialog can be cancelled; OK goes to DismissClickListener.
            AlertDialog.Builder dlg = new AlertDialog.Builder(getView().getViewContext());
            dlg.setMessage(getView().getViewContext().getString(R.string.deeplink_issue_not_found))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DismissClickListener(this));
            dlg.create().show();

        } else if (error instanceof SubscriptionUsedOnTooManyDevicesException) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(getView().getViewContext());
            // OK passes the error to TooManyDevicesListener; No goes to CancelClickListener.
            dlg.setMessage(getView().getViewContext().getString(R.string.exception_subscriptionusedontoomanydevices))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new TooManyDevicesListener(this, error))
                    .setNegativeButton(R.string.buttontext_no, new CancelClickListener(this));
            dlg.create().show();

        } else if (error instanceof ClientVersionExpiredException) {
            ClientVersionExpiredException ex = (ClientVersionExpiredException) error;
            final String clientVersion = ex.getVersion();
            final String storeUrl = ex.getStoreUrl();

            String message;
            // A non-empty store URL replaces the generic text, and the button listener receives
            // the client version.
            if (storeUrl != null && storeUrl.length() > 0) {
                message = storeUrl;
            } else {
                message = getView().getViewContext().getString(R.string.client_version_expired);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getView().getViewContext());
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.buttontext_update_client, new CopyTextListener(this, clientVersion));
            builder.create().show();

        } else if (error instanceof UnknownDeviceTypeException) {
            AlertDialog.Builder exceptDlg = new AlertDialog.Builder(getView().getViewContext());
            // The message is the exception's own detail text.
            exceptDlg.setMessage(((UnknownDeviceTypeException) error).getDetail())
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener(this));
            exceptDlg.create().show();


        } else if (error instanceof InAppSubscriptionAlreadyUsedException) {
            AlertDialog.Builder exceptDlg = new AlertDialog.Builder(getView().getViewContext());
            exceptDlg.setMessage(getView().getViewContext().getString(R.string.server_issuedetailscall_subscription_used))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new CloseDialogListener(this));
            exceptDlg.create().show();

        } else {
            // Any other error shows a snackbar. The cast requires the view context to be an
            // Activity, or it throws ClassCastException.
            DialogHelper.showSnackBarFromResource((Activity)getView().getViewContext(), R.string.server_issuedetailscall_error_dialog_text);
        }
    }

    /**
     * The subscription is used on too many devices and the user chose to log in here anyway
     * (TooManyDevicesListener): the next login is forced; the case goes to the statistics.
     */
    void sendNoStockAnalytic(String subscriptionId) {
        // This only logs; the subscription id is sent as the RemoteLogPayload parameter.
        analyticsTracker.logEventWithParams(TrackingEvent.SubscriptionUsedOnTooManyDevices,
                AnalyticsParams.of(TrackingKey.RemoteLogPayload, subscriptionId));
    }

    // -- HELPERS -------------------------------------------------------------------------------

    private void clearPendingIds() {
        // Shared by openWithContentType and onIssueDownloaded, so both paths drop the target the
        // same way.
        pendingPageId = null;
        pendingNewsItemId = null;
    }

    private void addTestDownloadUrls(IssueDetailsResponse response) {
        // This changes the response's own list in place: the server URLs are removed and 50 fixed
        // archives are added.
        response.getDownloadUrls().clear();

        String baseUrl = "https://downloads.test.example/_ANDROID_TESTING/issues/demoausgabe/DEMOPAPER_20200701_RN_1/";

        // One issue archive comes first, then 35 page archives, then 14 section archives.
        response.getDownloadUrls().add(baseUrl + "issue_1189881_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858802_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858803_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858804_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858805_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858806_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858807_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858808_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858809_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858810_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858811_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858812_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858813_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858814_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858815_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858816_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858817_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858818_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858819_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858820_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858821_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858822_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858823_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858824_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858825_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858826_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858827_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858828_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858829_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858830_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858831_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858832_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858833_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858834_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858835_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "page_29858836_AndroidNormal.zip");

        // The section archives are appended after all page archives.
        response.getDownloadUrls().add(baseUrl + "section_10813993_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813994_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813995_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813996_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813997_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813998_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10813999_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814000_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814001_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814002_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814003_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814004_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814005_AndroidNormal.zip");
        response.getDownloadUrls().add(baseUrl + "section_10814006_AndroidNormal.zip");
    }
}
