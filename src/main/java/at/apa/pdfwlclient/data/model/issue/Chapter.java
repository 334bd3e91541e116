package at.apa.pdfwlclient.data.model.issue;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A chapter of an issue: a title and the page it starts on. Built by IssueParser from the pages'
 * chapter titles; the key is (id, owningIssueId).
 */
public class Chapter extends BaseModel {

    String id;

    String owningIssueId;

    String title;

    String pageId;

    public Chapter() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setOwningIssueId(String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return "Chapter{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pageId='" + pageId + '\'' +
                '}';
    }
}
