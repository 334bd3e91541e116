package at.apa.pdfwlclient.analytics;

/**
 * Only logs the result. A failed status report is neither retried nor surfaced elsewhere.
 */
class DownloadStatusSubscriber implements org.a.c_2<Object> {

    final MpsServerTracker tracker;
    final String issueId;
    final String eventType;

    DownloadStatusSubscriber(MpsServerTracker tracker, String issueId, String eventType) {
        this.tracker = tracker;
        this.issueId = issueId;
        this.eventType = eventType;
    }

    @Override
    public void a(org.a.d_2 subscription) {
    }

    /**
     * Ignored; the outcome is read from onError and onComplete only.
     */
    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        d.a.a_2.e("logIssueDownloadStatus onError: %s", e);
    }

    @Override
    public void onComplete() {
        d.a.a_2.b("logIssueDownloadStatus onComplete issueId: %s eventType: %s", issueId, eventType);
    }
}
