/*
 * Filter used by PushDownloadJob while it waits for one issue's download: each progress event is
 * checked for this issue's entry, and the first check that sees 100 percent or more posts the push
 * notification through the job before returning true.
 */
package at.apa.pdfwlclient.data.job;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.Push;

import io.reactivex.functions.Predicate;

import timber.log.Timber;
// passes once the issue's download has reached 100 percent and then shows the notification
class DownloadProgressPredicate implements Predicate<ProgressEvent> {

    final String issueId;
    final Push push;
    final PushDownloadJob job;

    DownloadProgressPredicate(PushDownloadJob job, String issueId, Push push) {
        this.job = job;
        this.issueId = issueId;
        this.push = push;
    }

    @Override
    public boolean test(ProgressEvent event) throws Exception {
        // Events without an entry for this issue return false, so progress of other issues is
        // ignored.
        if (event.getAllProgress().containsKey(issueId)) {
            ProgressItem item = event.getAllProgress().get(issueId);
            Timber.v("RxProgressBus value: %s", item.value);
            // For values 40 then 100 the first call returns false and the second notifies and
            // returns true.
            if (item.value >= 100) {
                job.notifyDownloadFinished(push);
                return true;
            }
        }
        return false;
    }
}
