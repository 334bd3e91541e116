/*
 * Reports issue download phases to the MPS server. Each of the four download callbacks calls
 * logIssueDownload. That method maps the event's source label to a DownloadEventType name and
 * starts a Flowable whose DownloadStatusSource makes the server call on the io scheduler.
 * DownloadStatusSubscriber then logs the outcome on the main thread. The end of a foreground
 * download is also recorded in AppSettings.
 */
package at.apa.pdfwlclient.analytics;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
public class MpsServerTracker extends ActionDispatcher {

    /**
     * DownloadStatusSource reads this field to reach the remote source.
     */
    IssueRepository api;
    AppSettings localStore;

    public MpsServerTracker(Context context, String worker, IssueRepository api, AppSettings appSettings) {
        super(worker);
        actionConfig = TrackingTarget.MPS_SERVER_STATISTIC;
        this.api = api;
        this.localStore = appSettings;
    }

    public void logIssueDownload(LogEvent event) {
        String issueId = event.getIssueId();
        // Stays empty if the label matches none of the four events, and the empty value is still
        // sent.
        String statusString = "";
        if (event.getSource().matchesLabel(TrackingEvent.IssueDownloadBegins.name())) {
            statusString = DownloadEventType.ISSUE_DOWNLOAD_BEGIN.name();
        } else if (event.getSource().matchesLabel(TrackingEvent.IssueDownloadEnds.name())) {
            statusString = DownloadEventType.ISSUE_DOWNLOAD_END.name();
            // Only foreground download ends are registered locally. This happens before the server
            // call, whatever that call's result.
            localStore.registerIssueDownloadEnd();
        } else if (event.getSource().matchesLabel(TrackingEvent.IssueBackgroundDownloadBegins.name())) {
            statusString = DownloadEventType.ISSUE_BG_DOWNLOAD_BEGIN.name();
        } else if (event.getSource().matchesLabel(TrackingEvent.IssueBackgroundDownloadEnds.name())) {
            statusString = DownloadEventType.ISSUE_BG_DOWNLOAD_END.name();
        }
        // The subscription is not kept, so the call can't be cancelled and its result only reaches
        // the log. BUFFER has nothing to buffer, because the source emits no items.
        Flowable.create(new DownloadStatusSource(this, issueId, statusString), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new DownloadStatusSubscriber(this, issueId, statusString));
    }

    @Override
    public void onIssueDownloadBegins(LogEvent event) {
        logIssueDownload(event);
    }

    @Override
    public void onIssueDownloadEnds(LogEvent event) {
        logIssueDownload(event);
    }

    @Override
    public void onIssueBackgroundDownloadBegins(LogEvent event) {
        logIssueDownload(event);
    }

    @Override
    public void onIssueBackgroundDownloadEnds(LogEvent event) {
        logIssueDownload(event);
    }
}
