/*
 * Batch job that deletes a list of issue ids. schedule stores the ids in the request extras, and
 * onRunJob reads them back, injects repository and settings, then runs one blocking chain: skip
 * locked issues, send a stop event, wait 200 ms, load the issue, delete it from the database, then
 * delete its files. Any error in that chain reschedules the whole list.
 */
package at.apa.pdfwlclient.data.job;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

// this is used for a batch job
public class DeleteIssuesJob extends Job {

    public static final Set<String> scheduledTags = new HashSet<>();

    public static void schedule(List<String> issueIds) {

        String[] issueIdList = new String[issueIds.size()];
        issueIdList = issueIds.toArray(issueIdList);

        PersistableBundleCompat builder = new PersistableBundleCompat();
        // onRunJob reads the ids back under this same key.
        builder.putStringArray("issueIdList", issueIdList);

        // The tag starts with "DeleteIssuesJob", the prefix AppJobCreator maps to this class.
        String TAG0 = "DeleteIssuesJob_deleteIssuesList";

        // Runs 1 to 5 s after scheduling, and failed runs back off linearly from 30 s;
        // updateCurrent false does not cancel a pending request with this tag, so both can run.
        new JobRequest.Builder(TAG0)
                .setExecutionWindow(1000L, 5000L)
                .setBackoffCriteria(30000L, JobRequest.BackoffPolicy.LINEAR)
                .setExtras(builder)
                .setUpdateCurrent(false)
                .build()
                .schedule();
    }

    // job entry point: removes the unlocked issues from the database and the file system
    @Override
    @SuppressLint("CheckResult")
    @NonNull
    protected Job.Result onRunJob(@NonNull Job.Params params) {

        Log.d("DeleteIssuesJob", "DeleteIssuesJob onRunJob");

        String[] issueIdsArray = params.getExtras().getStringArray("issueIdList");
        List<String> issueIds = Arrays.asList(issueIdsArray);


        // Checked before injection, so after 75 failed runs the job ends with FAILURE, which is
        // not retried, without touching the database or files.
        if (params.getFailureCount() >= 75) {
            Log.w("DeleteIssuesJob", "DeleteIssuesJob too many failures, aborting");
            return Job.Result.FAILURE;
        }

        // The chain steps read repository and settings from this job, so injection has to happen
        // before the chain is built.
        APAWlApp.from(getContext()).getComponent().inject(this);
        // blockingGet waits on the job thread and returns the first error, or null on completion.
        // Keys are filtered and stop events sent synchronously on this thread; delay hands each
        // key on 200 ms later on RxJava's computation scheduler, where loading, database deletion
        // and file deletion follow per issue.
        Throwable error = Flowable.fromIterable(issueIds)
                .filter(new IssueUnlockedPredicate(this))
                .doOnNext(new StopDownloadConsumer(this))
                .delay(200, TimeUnit.MILLISECONDS)
                .flatMap(new LoadIssueByKeyFunction(this))
                .flatMap(new DeleteFromDbFunction(this))
                .doOnNext(new DeleteFileConsumer(this)
                ).ignoreElements().blockingGet();

        // One failing issue stops the remaining ones; the retry reads the same extras, so every id
        // goes through the chain again.
        if (error != null) {
            Log.w("DeleteIssuesJob", "DeleteIssuesJob failed, rescheduling", error);
            return Job.Result.RESCHEDULE;
        }

        Log.d("DeleteIssuesJob", "DeleteIssuesJob done " + "issueIds=" + issueIds);

        // SUCCESS is returned only when the whole chain completed without an error.
        return Job.Result.SUCCESS;
    }

    /**
     * settings serves DeleteFileConsumer, and repository gives the other steps their lock and
     * issue databases.
     */
    FileStorage settings;
    IssueRepository repository;
}
