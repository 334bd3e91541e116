/*
 * Holds one search hit as a serializable bean. Equality and the hash look at articleId and issueId
 * only, so collections treat two hits for the same article of the same issue as one, whatever
 * their text, count or bookmark state. Because equals compares exact classes, hits of different
 * subclasses never match each other.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/**
 * A search hit: an article of an issue. Local and server results extend it; equality is by
 * article and issue id.
 */
public class SearchResultItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized result lists readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String articleText;
    private String articleTitle;
    private String issueDate;
    private String issueId;
    private String issueTitle;
    private String pageId;
    private String ressortTitle;
    /**
     * The field name is spelled as it stands, and its accessors use the same spelling. It reads 0
     * when never set.
     */
    private int numberOfOccurences;
    /**
     * Not part of equals or hashCode, so toggling it does not move an item within a HashSet or
     * change a lookup.
     */
    private boolean bookmarked;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleText() {
        return articleText;
    }

    public void setArticleText(String articleText) {
        this.articleText = articleText;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getRessortTitle() {
        return ressortTitle;
    }

    public void setRessortTitle(String ressortTitle) {
        this.ressortTitle = ressortTitle;
    }

    public int getNumberOfOccurences() {
        return numberOfOccurences;
    }

    public void setNumberOfOccurences(int numberOfOccurences) {
        this.numberOfOccurences = numberOfOccurences;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a base item and a subclass item never count as equal, even
        // when both ids are the same.
        if (o == null || getClass() != o.getClass()) return false;
        SearchResultItem that = (SearchResultItem) o;
        // The check is null-safe. Two null articleIds count as equal, while null and "a1" do not.
        if (articleId != null ? !articleId.equals(that.articleId) : that.articleId != null) return false;
        // Same null-safe rule for issueId. With articleId "a1" and issueId "i1" on both sides,
        // this returns true.
        return issueId != null ? issueId.equals(that.issueId) : that.issueId == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always hash the same. A null id
        // contributes 0, so two items with both ids null both hash to 0.
        int result = articleId != null ? articleId.hashCode() : 0;
        // Combines the two hashes as 31 * articleHash + issueHash. For example, if articleId
        // hashes to 2 and issueId to 5, the result is 67.
        return 31 * result + (issueId != null ? issueId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints the ids, the title and the page only. Text, dates and counts are left out to keep
        // log lines short.
        return "SearchResultItem{" +
                "articleId='" + articleId + '\'' +
                ", issueId='" + issueId + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", pageId='" + pageId + '\'' +
                '}';
    }
}
