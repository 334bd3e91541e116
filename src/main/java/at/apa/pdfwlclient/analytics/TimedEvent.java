/*
 * Holds the ids of one page or article being timed and the event type to log. It also holds a
 * start time that StatisticsManager sets when it pushes the event onto a timing stack; startTime
 * is 0 until then.
 */
package at.apa.pdfwlclient.analytics;

/**
 * Model-Object for timed Analytics-Events
 */
public class TimedEvent {

    private TrackingEvent eventType;
    private String issueId, newsItemId, pageId;
    private long startTime;
    private boolean doublePage;


    /**
     * Article constructor, where doublePage stays false; the page constructor below leaves
     * newsItemId null.
     */
    public TimedEvent (TrackingEvent eventType, String issueId, String pageId, String newsItemId) {
        this.eventType = eventType;
        this.issueId = issueId;
        this.newsItemId = newsItemId;
        this.pageId = pageId;
    }

    public TimedEvent (TrackingEvent eventType, String issueId, String pageId, boolean doublePage) {
        this.eventType = eventType;
        this.issueId = issueId;
        this.pageId = pageId;
        this.doublePage = doublePage;
    }

    public TrackingEvent getEventType() {
        return eventType;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getNewsItemId() {
        return newsItemId;
    }

    public String getPageId() {
        return pageId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime =  startTime;
    }

	public boolean isDoublePage() {
        return doublePage;
    }

}
