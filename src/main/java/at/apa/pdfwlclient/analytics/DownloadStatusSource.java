/*
 * Flowable source that reports one issue download status to the server: subscribe makes the
 * blocking sendBookmarkUpdate call and then ends the stream without emitting any item.
 */
package at.apa.pdfwlclient.analytics;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class DownloadStatusSource implements FlowableOnSubscribe<Object> {

    final MpsServerTracker tracker;
    final String issueId;
    final String eventType;

    DownloadStatusSource(MpsServerTracker tracker, String issueId, String eventType) {
        this.tracker = tracker;
        this.issueId = issueId;
        this.eventType = eventType;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> jSchedule) throws Exception {
        try {
            tracker.api.getRemoteSource().sendBookmarkUpdate(issueId, eventType);
            jSchedule.onComplete();
        } catch (ServerException se) {
            jSchedule.onError(se);
        }
    }
}
