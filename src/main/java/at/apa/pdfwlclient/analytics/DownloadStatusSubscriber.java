/*
 * Receives the end of one download status report and only logs the outcome: completion with issue
 * id and event type, or the error.
 */
package at.apa.pdfwlclient.analytics;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import timber.log.Timber;
class DownloadStatusSubscriber implements Subscriber<Object> {

    final MpsServerTracker tracker;
    final String issueId;
    final String eventType;

    DownloadStatusSubscriber(MpsServerTracker tracker, String issueId, String eventType) {
        this.tracker = tracker;
        this.issueId = issueId;
        this.eventType = eventType;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Unbounded demand; the source emits no items, so this only lets completion or error
        // arrive. The subscription is not stored, so the report can't be cancelled from here.
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("logIssueDownloadStatus onError: %s", e);
    }

    @Override
    public void onComplete() {
        Timber.d("logIssueDownloadStatus onComplete issueId: %s eventType: %s", issueId, eventType);
    }
}
