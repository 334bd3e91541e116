package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;

import io.reactivex.h_2;

import java.util.List;

class StopDownloadMapper implements io.reactivex.c.g {
    final DeleteIssuesPresenter presenter;

    StopDownloadMapper(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object ids) throws Exception {
        return stopDownloads((List<String>) ids);
    }

    /**
     * For each id, a group-removed event is sent before the issue is marked in the database; one
     * job is then scheduled for all ids.
     */
    public org.a.b_2<List<String>> stopDownloads(List<String> issueIds) throws Exception {
        for (String issueId : issueIds) {
            d.a.a_2.b("stopDownload of issue: %s", issueId);
            ServiceBus.getInstance().send(ServiceEvent.ofGroupRemoved(issueId));
            this.presenter.dataManager.getIssueDatabase().b(issueId, true);
        }
        // No job when the list is empty.
        if (!issueIds.isEmpty()) {
            DeleteIssuesJob.schedule(issueIds);
        }
        // Passes the same ids on so DeleteIssuesObserver can log them.
        return h_2.<List<String>>a(issueIds);
    }
}
