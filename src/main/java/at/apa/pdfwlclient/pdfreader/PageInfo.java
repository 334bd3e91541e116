package at.apa.pdfwlclient.pdfreader;

/**
 * Where one page of the loaded issue lives in IssueDocumentProvider: the index of its document,
 * its 1-based number within its sub-issue (names its fallback files) and within the issue.
 */
public class PageInfo {

    private int documentIndex;
    private int subIssuePageNumber;
    private int pageNumber;
    private String pageId;

    public int getDocumentIndex() {
        return documentIndex;
    }

    public void setDocumentIndex(int documentIndex) {
        this.documentIndex = documentIndex;
    }

    public int getSubIssuePageNumber() {
        return subIssuePageNumber;
    }

    public void setSubIssuePageNumber(int subIssuePageNumber) {
        this.subIssuePageNumber = subIssuePageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return "PageInfo{pageId=" + pageId + ", pageNumber=" + pageNumber + ", documentIndex=" + documentIndex + "}";
    }
}
