/*
 * Last mapping step of automatic deletion. For each issue id it broadcasts a group-removed event
 * on the service bus and marks the issue for deletion. It then schedules a single deletion job for
 * the batch and re-emits the ids.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;

import io.reactivex.Flowable;

import java.util.List;

import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;
import timber.log.Timber;
class StopDownloadMapper implements Function {
    final DeleteIssuesPresenter presenter;

    StopDownloadMapper(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object ids) throws Exception {
        return stopDownloads((List<String>) ids);
    }

    public Publisher<List<String>> stopDownloads(List<String> issueIds) throws Exception {
        // No lock check is made here, unlike the manual deleteIssues path; an empty list schedules
        // no job but is still emitted.
        for (String issueId : issueIds) {
            Timber.d("stopDownload of issue: %s", issueId);
            ServiceBus.getInstance().send(ServiceEvent.ofGroupRemoved(issueId));
            this.presenter.dataManager.getIssueDatabase().updateIssueMarkedForDeletion(issueId, true);
        }
        if (!issueIds.isEmpty()) {
            DeleteIssuesJob.schedule(issueIds);
        }
        return Flowable.<List<String>>just(issueIds);
    }
}
