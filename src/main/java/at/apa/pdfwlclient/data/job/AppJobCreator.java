/*
 * Maps a job tag from the job library to a new job instance: a PushDownloadJob only for tags that
 * PushDownloadJob.schedule has registered, a DeleteIssuesJob for any tag with the delete prefix,
 * and null for every other tag.
 */
package at.apa.pdfwlclient.data.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.JobCreator;
import com.evernote.android.job.Job;

//creates the background jobs by their tag
public class AppJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(@NonNull String tag) {

        if (tag.startsWith("BackgroundPushJob")) {
            // scheduledTags is a static in-memory set, so a tag such as "BackgroundPushJob_4711"
            // matches only if schedule ran in this process; an unregistered push tag falls through
            // to null.
            for (String pushDownloadJobTag : PushDownloadJob.scheduledTags) {
                if (tag.equals(pushDownloadJobTag)) {
                    return new PushDownloadJob();
                }
            }
        } else if (tag.startsWith("DeleteIssuesJob")) {
            return new DeleteIssuesJob();
        }

        return null;
    }
}
