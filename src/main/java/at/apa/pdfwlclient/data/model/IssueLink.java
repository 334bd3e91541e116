/*
 * Holds the target ids of a link into another issue as a serializable bean.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/**
 * Target of an issue link add-on: an issue and, optionally, a page and a news item in it.
 */
public class IssueLink implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String issueId;
    /**
     * Null when the link names no page. Nothing here checks that a page or news item belongs to
     * the given issue.
     */
    private String pageId;
    private String newsItemId;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getNewsItemId() {
        return newsItemId;
    }

    public void setNewsItemId(String newsItemId) {
        this.newsItemId = newsItemId;
    }

    @Override
    public String toString() {
        // Prints all three ids, and nulls appear as the text null.
        return "IssueLink{" +
                "issueId='" + issueId + '\'' +
                ", pageId='" + pageId + '\'' +
                ", newsItemId='" + newsItemId + '\'' +
                '}';
    }
}
