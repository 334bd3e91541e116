/*
 * Models a SECTION element of an issue's XML. TikXml builds it through the annotated constructor
 * from the element's attributes and from the NEWSITEM children under NEWSITEMS, and the class also
 * extends DBFlow's BaseModel. That constructor does not set owningIssueId, directory, isComplete
 * or subIssue; those come from the setters. getDbNewsItemList fills in the news items from the
 * database when the parsed list is absent or empty, keyed by owningIssueId and this section's id.
 * equals and hashCode compare the same scalar fields.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.StringTypeConverter;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Path;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;
import java.util.List;

@Xml(name = "SECTION")
public class Section extends BaseModel {

    /**
     * Leaves every field at its default.
     */
    public Section() {

    }

    /**
     * Parser entry point. title passes through StringTypeConverter before it arrives here, and the
     * news item list is stored as given, without a copy.
     */
    public Section(@Attribute String id,
                   @Attribute(converter = StringTypeConverter.class) String title,
                   @Attribute String sectionXml,
                   @Attribute String urlOfSectionZip,
                   @Attribute int bytesOfSectionZip,
                   @Element(name = "NEWSITEM") @Path("NEWSITEMS") List<NewsItem> newsItemList) {
        this.id = id;
        this.title = title;
        this.sectionXml = sectionXml;
        this.urlOfSectionZip = urlOfSectionZip;
        this.bytesOfSectionZip = bytesOfSectionZip;
        this.newsItemList = newsItemList;
    }

    // Loads the news items from the database when none are held in memory.
    public List<NewsItem> getDbNewsItemList() {
        // A null list is first replaced by an empty one so that the isEmpty check can run. Any
        // empty list, whether new or parsed, is then replaced by the query result. owningIssueId
        // must be set beforehand, because it forms the filter together with id. When the database
        // holds no matching items the result stays empty, so every later call queries again.
        if (newsItemList == null) {
            newsItemList = new ArrayList<>();
        }
        if (newsItemList.isEmpty()) {
            newsItemList = SQLite.select().from(NewsItem.class)
                    .where(
                            NewsItem_Table.owningIssueId.eq(owningIssueId),
                            NewsItem_Table.ownerId.eq(id))
                    .queryList();
        }
        return newsItemList;
    }

    public List<NewsItem> getNewsItemList() {
        // Returns the held list as it is, possibly null, without touching the database.
        return newsItemList;
    }

    public void setOwningIssueId(String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getOwningIssueId() {
        return owningIssueId;
    }

    String id;

    String owningIssueId;

    String title;

    String sectionXml;

    String urlOfSectionZip;

    int bytesOfSectionZip;

    String directory;

    boolean isComplete;

    List<NewsItem> newsItemList;

    SubIssue subIssue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionXml() {
        return sectionXml;
    }

    public void setSectionXml(String sectionXml) {
        this.sectionXml = sectionXml;
    }

    public String getUrlOfSectionZip() {
        return urlOfSectionZip;
    }

    public void setUrlOfSectionZip(String urlOfSectionZip) {
        this.urlOfSectionZip = urlOfSectionZip;
    }

    public int getBytesOfSectionZip() {
        return bytesOfSectionZip;
    }

    public void setBytesOfSectionZip(int bytesOfSectionZip) {
        this.bytesOfSectionZip = bytesOfSectionZip;
    }

    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
    }

    public SubIssue getSubIssue() {
        // Calls load on the held SubIssue on every call, refreshing it from the database by its
        // key before returning it. A null subIssue is returned as null without any query.
        if (subIssue != null) {
            subIssue.load();
        }
        return subIssue;
    }

    public void setSubIssue(SubIssue subIssue) {
        this.subIssue = subIssue;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    public String toString() {
        // The string includes the news item list's own string form, so its length grows with the
        // number of items.
        return "\n\t\tSection{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", sectionXml='" + sectionXml + '\'' +
                ", urlOfSectionZip='" + urlOfSectionZip + '\'' +
                ", bytesOfSectionZip=" + bytesOfSectionZip +
                ", directory=" + directory + "39" +
                ", isComplete=" + isComplete + "39" +
                ", \n\t\t\tnewsItemList=" + newsItemList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Compares id, owningIssueId, title, sectionXml, urlOfSectionZip, bytesOfSectionZip,
        // directory and isComplete. newsItemList and subIssue are left out, so two sections with
        // different news items can still be equal. getClass is used rather than instanceof, so an
        // instance of a subclass never equals a plain Section.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Section section = (Section) o;

        if (bytesOfSectionZip != section.bytesOfSectionZip) return false;
        if (isComplete != section.isComplete) return false;
        if (id != null ? !id.equals(section.id) : section.id != null) return false;
        if (owningIssueId != null ? !owningIssueId.equals(section.owningIssueId) : section.owningIssueId != null)
            return false;
        if (title != null ? !title.equals(section.title) : section.title != null) return false;
        if (sectionXml != null ? !sectionXml.equals(section.sectionXml) : section.sectionXml != null)
            return false;
        if (urlOfSectionZip != null ? !urlOfSectionZip.equals(section.urlOfSectionZip) : section.urlOfSectionZip != null)
            return false;
        return !(directory != null ? !directory.equals(section.directory) : section.directory != null);

    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with the multiplier 31, counting null fields as
        // 0, so equal sections always hash alike. For example, a section whose fields are all
        // null, 0 or false hashes to 0 at every step.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (owningIssueId != null ? owningIssueId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (sectionXml != null ? sectionXml.hashCode() : 0);
        result = 31 * result + (urlOfSectionZip != null ? urlOfSectionZip.hashCode() : 0);
        result = 31 * result + bytesOfSectionZip;
        result = 31 * result + (directory != null ? directory.hashCode() : 0);
        result = 31 * result + (isComplete ? 1 : 0);
        return result;
    }
}
