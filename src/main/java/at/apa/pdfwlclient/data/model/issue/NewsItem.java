/*
 * Holds one NEWSITEM element of an issue's XML. TikXML fills the attributes, the LEAD child text
 * and the ADDON children through the annotated constructor, and BaseModel lets the object be saved
 * as a database row. owningIssueId, ownerId, section, directory, positionInSection, isBookmarked
 * and parsedFromSectionXml are not set by that constructor and are set through setters.
 * getDbAddOnList joins the two sides: it returns the add-ons already held, or loads them from the
 * AddOn table by owning issue and news item id when there are none.
 */
package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.convert.LeadConverter;
import at.apa.pdfwlclient.data.convert.StringTypeConverter;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.PropertyElement;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
/**
 * TikXML persistence model class
 * Represents a NEWSITEM tag
 */
@Xml(name = "NEWSITEM")
public class NewsItem extends
    BaseModel {
    /**
     * Together with id it selects this item's AddOn rows in getDbAddOnList, so it must be set
     * before that call for the lookup to match.
     */
    String owningIssueId;
    String id;
    String ownerId;
    String toolbartag;
    String customKey;
    String html;
    String mail;
    String text;
    String title;
    String sharinglink;
    String pageId;
    String pageNumber;
    String lead;
    int level;
    boolean parsedFromSectionXml;

    int positionInSection;
    String directory;
    boolean isBookmarked;

    /**
     * Reference to the containing Section, set only through setSection and left out of toString.
     */
    Section section;

    /**
     * Holds either the add-ons parsed from ADDON children or, after getDbAddOnList has run on an
     * empty list, the rows loaded from the database.
     */
    List<AddOn> addOnList;

    /**
     * level is read from the XML but assigned last; fields not passed here keep their Java
     * defaults (null, 0, false).
     */
    public NewsItem(@Attribute String id, @Attribute String toolbartag,
                    @Attribute int level,
                    @Attribute String customKey, @Attribute String html,
                    @Attribute String mail, @Attribute String text,
                    @Attribute(converter = StringTypeConverter.class) String title, @Attribute String sharinglink,
                    @Attribute String pageId, @Attribute String pageNumber,
                    @PropertyElement(converter = LeadConverter.class, name = "LEAD") String lead,
                    @Element(name = "ADDON") List<AddOn> addOnList) {

        this.id = id;
        this.toolbartag = toolbartag;
        this.customKey = customKey;
        this.html = html;
        this.mail = mail;
        this.text = text;
        this.title = title;
        this.sharinglink = sharinglink;
        this.pageId = pageId;
        this.pageNumber = pageNumber;
        this.lead = lead;
        this.addOnList = addOnList;
        this.level = level;
    }

    public List<AddOn> getDbAddOnList() {
        // A null list is replaced by an empty one first, so the emptiness check below cannot
        // throw.
        if (this.addOnList == null) {
            addOnList = new ArrayList<>();
        }
        // Queries only when no add-ons are held, so an item parsed with two ADDON children returns
        // those two without touching the database; if no rows match, the list stays empty and the
        // next call queries again.
        if (this.addOnList.isEmpty()) {
            // We need to query the database
            addOnList = SQLite.select(new IProperty[0]).from(AddOn.class)
                .where(AddOn_Table.owningIssueId.eq(this.owningIssueId),
                    AddOn_Table.newsItem_id.eq(this.id)).queryList();
        }
        return addOnList;
    }

    /**
     * Returns the field as is, which can be null, and never queries the database.
     */
    public List<AddOn> getAddOnList() {
        return this.addOnList;
    }

    /**
     * Leaves every field at its Java default.
     */
    public NewsItem() {
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToolbartag() {
        return toolbartag;
    }

    public void setToolbartag(String toolbartag) {
        this.toolbartag = toolbartag;
    }

    public String getCustomKey() {
        return customKey;
    }

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharinglink() {
        return sharinglink;
    }

    public void setSharinglink(String sharinglink) {
        this.sharinglink = sharinglink;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String owner_id) {
        this.ownerId = owner_id;
    }

    public void setAddOnList(List<AddOn> addOnList) {
        this.addOnList = addOnList;
    }

    public boolean isParsedFromSectionXml() {
        return this.parsedFromSectionXml;
    }

    public void setParsedFromSectionXml(boolean parsedFromSectionXml) {
        this.parsedFromSectionXml = parsedFromSectionXml;
    }

    public void setOwningIssueId(String owningIssueId) {
        this.owningIssueId = owningIssueId;
    }

    public String getOwningIssueId() {
        return this.owningIssueId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public int getPositionInSection() {
        return positionInSection;
    }

    public void setPositionInSection(int positionInSection) {
        this.positionInSection = positionInSection;
    }

    @Override
    public String toString() {
        // The leading newline and tabs indent the item when it is printed inside an enclosing
        // object's output; addOnList is printed from the field without a query, and lead,
        // owningIssueId and the position and bookmark fields are left out.
        return "\n\t\t\tNewsItem{" +
            "id='" + id + '\'' +
            ", ownerId='" + ownerId + '\'' +
            ", toolbartag='" + toolbartag + '\'' +
            ", customKey='" + customKey + '\'' +
            ", html='" + html + '\'' +
            ", mail='" + mail + '\'' +
            ", text='" + text + '\'' +
            ", title='" + title + '\'' +
            ", sharinglink='" + sharinglink + '\'' +
            ", pageId='" + pageId + '\'' +
            ", pageNumber='" + pageNumber + '\'' +
            ", level='" + level + '\'' +
            ", directory='" + directory + '\'' +
            ", \n\t\t\t\t\taddOnList='" + addOnList + '\'' +
            '}';
    }
}
