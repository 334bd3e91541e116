package at.apa.pdfwlclient.data.model.issue;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A downloaded issue: the root of an issue XML file, whose ISSUE children are its sub issues.
 * Stored in the Issue table; sub issues and chapters are saved and deleted with it (Issue_Table).
 * The id is the one the server gave the issue, set by IssueParser, not taken from the XML.
 */
@Xml(name = "ISSUES")
public class Issue extends BaseModel {

    String id;

    @Attribute
    long bytesOfAllZips;

    boolean isFullyDownloaded;

    boolean isReadable;

    boolean markedForDeletion;

    Date saveDate;

    String banderoleUrl;

    double width;

    double height;

    @Element(name = "ISSUE")
    List<SubIssue> subIssueList;

    List<Chapter> chapterList;

    public Issue() {
    }

    /**
     * Loads the sub issues of this issue when none are held, like SubIssue.getDbPageList.
     */
    public List<SubIssue> getDbSubIssueList() {
        if (subIssueList == null || subIssueList.isEmpty()) {
            subIssueList = SQLite.select().from(SubIssue.class)
                    .where(SubIssue_Table.owningIssueId.eq(id))
                    .queryList();
        }
        return subIssueList;
    }

    public List<SubIssue> getSubIssueList() {
        return subIssueList;
    }

    public void setSubIssueList(List<SubIssue> subIssueList) {
        this.subIssueList = subIssueList;
    }

    /**
     * Loads the chapters of this issue when none are held.
     */
    public List<Chapter> getDbChapterList() {
        if (chapterList == null || chapterList.isEmpty()) {
            chapterList = SQLite.select().from(Chapter.class)
                    .where(Chapter_Table.owningIssueId.eq(id))
                    .queryList();
        }
        return chapterList;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * Pages of all held sub issues together; sub issues without a page list count none.
     */
    public int getNumberOfPages() {
        int count = 0;
        if (subIssueList != null) {
            for (SubIssue subIssue : subIssueList) {
                if (subIssue.getPageList() != null) {
                    count += subIssue.getPageList().size();
                }
            }
        }
        return count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getBytesOfAllZips() {
        return bytesOfAllZips;
    }

    public void setBytesOfAllZips(long bytesOfAllZips) {
        this.bytesOfAllZips = bytesOfAllZips;
    }

    public boolean isFullyDownloaded() {
        return isFullyDownloaded;
    }

    public void setFullyDownloaded(boolean fullyDownloaded) {
        isFullyDownloaded = fullyDownloaded;
    }

    public boolean isReadable() {
        return isReadable;
    }

    public void setReadable(boolean readable) {
        isReadable = readable;
    }

    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    public void setMarkedForDeletion(boolean markedForDeletion) {
        this.markedForDeletion = markedForDeletion;
    }

    public Date getSaveDate() {
        return saveDate;
    }

    public void setSaveDate(Date saveDate) {
        this.saveDate = saveDate;
    }

    public String getBanderoleUrl() {
        return banderoleUrl;
    }

    public void setBanderoleUrl(String banderoleUrl) {
        this.banderoleUrl = banderoleUrl;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "Issue{" +
                "id='" + id + '\'' +
                ", bytesOfAllZips=" + bytesOfAllZips +
                ", isFullyDownloaded=" + isFullyDownloaded +
                ", isReadable=" + isReadable +
                ", markedForDeletion=" + markedForDeletion +
                ", saveDate=" + saveDate +
                ", \n\tsubIssueList=" + subIssueList +
                ", \n\tchapterList=" + chapterList +
                '}';
    }
}
