/*
 * Holds the parts of a deep link as plain strings: an action, plus an optional voucher token,
 * issue, page, news item and issue title. Every field starts null and is filled through its
 * setter. Implementing Serializable lets an instance be passed wherever Java serialization is
 * used.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class DeepLink implements Serializable {
    /**
     * Fixed so that serialized DeepLink instances stay readable after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 6870312247213044023L;

    private String action;
    private String voucherToken;
    private String issueId;
    private String pageId;
    private String newsItemId;
    private String issueTitle;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVoucherToken() {
        return voucherToken;
    }

    public void setVoucherToken(String voucherToken) {
        this.voucherToken = voucherToken;
    }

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

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null' inside the quotes, so a link carrying only an action shows
        // five 'null' entries.
        return "DeepLink{" +
                "action='" + action + '\'' +
                ", voucherToken='" + voucherToken + '\'' +
                ", issueId='" + issueId + '\'' +
                ", pageId='" + pageId + '\'' +
                ", newsItemId='" + newsItemId + '\'' +
                ", issueTitle='" + issueTitle + '\'' +
                '}';
    }
}
