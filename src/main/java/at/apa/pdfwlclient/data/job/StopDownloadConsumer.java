/*
 * Side step of the delete chain: for each unlocked issue key a group-removed event is sent on the
 * ServiceBus singleton, synchronously on the job thread and 200 ms before that key reaches the
 * loading step; an exception here ends the chain and reschedules the job.
 */
package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;

import io.reactivex.functions.Consumer;

class StopDownloadConsumer implements Consumer<String> {

    final DeleteIssuesJob job;

    StopDownloadConsumer(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public void accept(String issueKey) throws Exception {
        stopDownload(issueKey);
    }

    public void stopDownload(String issueKey) throws Exception {
        Log.d("DeleteIssuesJob", "stopDownload of issue: " + issueKey);
        ServiceBus.getInstance().send(ServiceEvent.ofGroupRemoved(issueKey));
    }

}
