/*
 * Holds one sub-issue's metadata together with its pages and sections. It is built either from an
 * ISSUE XML element through the annotated constructor, or through the no-argument constructor and
 * setters. The getDb list variants load pages or sections from the Page and Section tables when
 * the in-memory list is null or empty, filtering by owningIssueId and id. owningIssueId and
 * thumbnailUrl are not part of the XML and can only be set through their setters.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.StringTypeConverter;
import at.apa.pdfwlclient.data.convert.DateConverter;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Xml(name = "ISSUE")
public class SubIssue extends BaseModel {

    List<Page> pageList;

    List<Section> sectionList;

    /**
     * Neither field is read from or written to XML. owningIssueId has to be set before
     * getDbPageList or getDbSectionList is called, since it is one of their two query filters.
     */
    String owningIssueId, thumbnailUrl;

    String id;

    String directory;

    String mutationName;

    String mutationShortcut;

    String contentType;

    /**
     * Taken from the bytesOfAllZips attribute, and 0 when that attribute was missing.
     */
    long bytesOfAllZips;

    Date issueDate;

    /**
     * The annotations tell TikXml which attribute or child element feeds each parameter. The
     * adapter always passes all nine values, using null for absent attributes and a null list when
     * no PAGE or SECTION child appeared.
     */
    public SubIssue(@Attribute String id, @Attribute String directory,
                    @Attribute(converter = StringTypeConverter.class) String mutationName,
                    @Attribute String mutationShortcut,
                    @Attribute String contentType,
                    @Attribute long bytesOfAllZips,
                    @Attribute(converter = DateConverter.class) Date issueDate,
                    @Element(name = "PAGE") List<Page> pageList,
                    @Element(name = "SECTION") List<Section> sectionList) {
        this.id = id;
        this.directory = directory;
        this.mutationName = mutationName;
        this.mutationShortcut = mutationShortcut;
        this.contentType = contentType;
        this.bytesOfAllZips = bytesOfAllZips;
        this.issueDate = issueDate;
        this.pageList = pageList;
        this.sectionList = sectionList;
    }

    public SubIssue() {}

    public List<Page> getDbPageList() {
        if (null == pageList) {
            pageList = new ArrayList<>();
        }
        // An empty list, including the one just created in place of null, triggers a query for
        // Page rows whose owningIssueId and subIssue_id match this object, and the result replaces
        // the field. If the query finds no rows, the list stays empty and every later call queries
        // again.
        if (pageList.isEmpty()) {
            pageList = SQLite.select().from(Page.class)
                    .where(Page_Table.owningIssueId.eq(owningIssueId),
                            Page_Table.subIssue_id.eq(id))
                    .queryList();
        }
        return pageList;
    }

    /**
     * Unlike getDbPageList, this never touches the database. It returns null when the XML had no
     * PAGE children and nothing was set since.
     */
    public List<Page> getPageList() {
        return pageList;
    }

    public List<Section> getDbSectionList() {
        if (null == sectionList) {
            sectionList = new ArrayList<>();
        }
        // Same loading and caching rule as getDbPageList, run against the Section table.
        if (sectionList.isEmpty()) {
            sectionList = SQLite.select().from(Section.class)
                    .where(Section_Table.owningIssueId.eq(owningIssueId),
                            Section_Table.subIssue_id.eq(id))
                    .queryList();
        }
        return sectionList;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getMutationName() {
        return mutationName;
    }

    public void setMutationName(String mutationName) {
        this.mutationName = mutationName;
    }

    public String getMutationShortcut() {
        return mutationShortcut;
    }

    public void setMutationShortcut(String mutationShortcut) {
        this.mutationShortcut = mutationShortcut;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getBytesOfAllZips() {
        return bytesOfAllZips;
    }

    public void setBytesOfAllZips(long bytesOfAllZips) {
        this.bytesOfAllZips = bytesOfAllZips;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public void setOwningIssueId(String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getOwningIssueId() {
        return owningIssueId;
    }

    public void setPageList(List<Page> pageList) {
        this.pageList = pageList;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        // Embeds the page and section lists' own toString output on indented lines. It reads the
        // fields directly, so it never triggers the database lookups.
        return "\n\tSubIssue{" +
                "id='" + id + '\'' +
                ", ownerId='" + owningIssueId + '\'' +
                ", directory='" + directory + '\'' +
                ", mutationName='" + mutationName + '\'' +
                ", mutationShortcut='" + mutationShortcut + '\'' +
                ", contentType='" + contentType + '\'' +
                ", bytesOfAllZips=" + bytesOfAllZips +
                ", issueDate=" + issueDate +
                ", thumbnailUrl=" + thumbnailUrl +
                ", \n\t\tpageList=" + pageList +
                ", \n\t\tsectionList=" + sectionList +
                '}';
    }
}
