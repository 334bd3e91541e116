/*
 * Background job that downloads one issue announced by a push. schedule registers a per-issue tag
 * and stores the push data in extras; onRunJob rebuilds the Push, stops early if the issue is
 * already downloaded or too many runs failed, attaches itself as the presenter's view and starts
 * the download. It then blocks until DownloadProgressPredicate sees 100 percent and posts the
 * notification, or until a cancel completes the cancelled processor.
 */
package at.apa.pdfwlclient.data.job;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.dialogs.IssueView;
import at.apa.pdfwlclient.gcm.PushNotifier;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import io.reactivex.processors.PublishProcessor;

import java.util.HashSet;
import java.util.Set;

public class PushDownloadJob extends Job implements IssueView {

    public static final Set<String> scheduledTags = new HashSet<>();

    // completed by onCancel, which ends the wait for the download in onRunJob
    private final PublishProcessor<Object> cancelled = PublishProcessor.create();

    // job entry point: downloads the issue named in the push extras
    @Override
    @NonNull
    protected Job.Result onRunJob(@NonNull Job.Params params) {

        Log.d("BackgroundPushJob", "BackgroundPushJob onRunJob");
        // The fields used below are null until this injection runs.
        APAWlApp.from(getContext()).getComponent().inject(this);

        String abo_nr = params.getExtras().getString("issueId", "");
        String mutationShortCut = params.getExtras().getString("issueMutation", "");
        String pushRaw = params.getExtras().getString("pushMessage", "");
        String pushType = params.getExtras().getString("pushType", "");
        int notificationManagerId = params.getExtras().getInt("notificationManagerId",  -1);

        if (!TextUtils.isEmpty(abo_nr) && !TextUtils.isEmpty(mutationShortCut) && !TextUtils.isEmpty(pushRaw) && !TextUtils.isEmpty(pushType)) {
            // The Push is parsed from the raw message, then its type, mutation, issue id and
            // notification id are overwritten; the pushType extra only has to be non-empty and is
            // not copied.
            Push push = new Push(pushRaw);
            //from background worker:
            push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
            push.setMutation(mutationShortCut);
            push.setIssueId(abo_nr);
            push.setNotificationManagerId(notificationManagerId);

            Log.d("BackgroundPushJob", "BackgroundPushJob push: = " + push);
            // An issue already fully downloaded ends with SUCCESS before the failure limit is
            // checked, and no download is started.
            if (issueDatabase.isIssueFullyDownloaded(abo_nr)) {
                Log.w("BackgroundPushJob", "BackgroundPushJob Issue already downloaded, stop");
                return Job.Result.SUCCESS;
            }

            // After 75 failed runs the job gives up with FAILURE, which is not retried.
            if (params.getFailureCount() >= 75) {
                Log.w("BackgroundPushJob", "BackgroundPushJob too many failures, aborting");
                return Job.Result.FAILURE;
            }

            // now download the issue
            downloadController.attachView(this);
            // With this job attached as the view, openIssueForced starts the download of abo_nr;
            // the wait below blocks this thread, and take(1) ends it after the first passing
            // event, so the notification is posted at most once per run.
            downloadController.openIssueForced(abo_nr);


            // The predicate posts the notification when this issue reaches 100 percent. The job
            // returns SUCCESS as soon as this call returns, or once the job is cancelled.
            downloadManager.getObservable()
                    .filter(new DownloadProgressPredicate(this, abo_nr, push))
                    .take(1)
                    .takeUntil(cancelled)
                    .blockingSubscribe();
            Log.d("BackgroundPushJob", "BackgroundPushJob done!");


            return Job.Result.SUCCESS;
        }

        // Reached when any of the four string extras is empty; each defaults to an empty string,
        // so a request without them lands here too.
        return Job.Result.FAILURE;
    }

    /**
     * Called from DownloadProgressPredicate inside the wait, on the thread that delivers progress
     * events.
     */
    void notifyDownloadFinished(Push push){
        Log.d("BackgroundPushJob", "sendDownloadFinishedMessage");
        pushNotifier.showNotification(getContext(), push);
    }

    /**
     * Runs when the library cancels the job, and also after cancel() from showBookmarkDialog.
     */
    @Override
    protected void onCancel() {
        cancelled.onComplete();
    }

    /**
     * Presenter callback while the issue is opened; cancelling here ends the wait before 100
     * percent, so no notification is posted.
     */
    @Override
    public void showBookmarkDialog(String message, String bookmarkTitle, String issueNr, String pageNr) {
        // Nothing is shown here. The run is ended through cancel().
        Log.d("BackgroundPushJob", "handleInvalidAboException onRunJob : cancel!");
        cancel();
    }

    //############ unused but necessary ########
    @Override
    public void showDownloadInfo(String issueNr) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showConfirm(String message, boolean showDownloadInfo) {

    }

    @Override
    public void openPage(String issueId, String newsItemId, boolean fromShare) {

    }

    @Override
    public void openNewsItem(String issueId, String newsItemId, boolean fromShare) {


    }

    @Override
    public void showIssue(String issueId) {

    }

    @Override
    public void setDownloaded(String keyOfIssue, boolean hasBeenDownloadIssue) {

    }

    @Override
    public void openIssueWithNews(String issueId, String newsItemId, boolean shareLink, boolean shouldDownload) {

    }

    @Override
    public void showDeleteDialog(String issueId) {

    }

    @Override
    public void reset() {

    }

    /**
     * The presenter gets the job's own context because no screen is attached.
     */
    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Registers the tag before building the request so that AppJobCreator can create the job when
     * it fires; onRunJob reads the extras back by the same keys.
     */
    public static void schedule(String pushRaw, String abo_nr, String mutationShortCut, String pushType, int notificationManagerId) {

        PersistableBundleCompat builder = new PersistableBundleCompat();
        builder.putString("issueId", abo_nr);
        builder.putString("issueMutation", mutationShortCut);
        builder.putString("pushMessage", pushRaw);
        builder.putString("pushType", pushType);
        builder.putInt("notificationManagerId", notificationManagerId);

        // One tag per issue: abo_nr "4711" gives "BackgroundPushJob_4711".
        String TAG0 = "BackgroundPushJob_" + abo_nr;

        // the job creator only creates jobs for tags remembered here
        if (!scheduledTags.contains(TAG0)) {
            scheduledTags.add(TAG0);
        }

        // Runs 5 to 10 s after scheduling and only on an unmetered network, with requirements
        // enforced; updateCurrent true replaces a pending request with the same tag, so a repeated
        // push for one issue keeps one request with the newest extras.
        new JobRequest.Builder(TAG0)
                .setExecutionWindow(5000L, 10000L)
                .setBackoffCriteria(30000L, JobRequest.BackoffPolicy.LINEAR)
                .setRequiredNetworkType(JobRequest.NetworkType.UNMETERED)
                .setExtras(builder)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /**
     * Set through PushJobInjector.
     */
    IssueOpenPresenter downloadController;
    ProgressBus downloadManager;
    PushNotifier pushNotifier;
    IssueModelDatabaseHelper issueDatabase;

}
