/*
 * Represents one page of an issue, both as a DBFlow BaseModel and as a TikXml mapping target.
 * Fields marked @Attribute or @Element are filled by Page$$TypeAdapter, while owningIssueId,
 * isComplete and subIssue carry no annotation, so XML never sets them. getDbBlockList and
 * getDbNewsItemList fall back to a database query on owningIssueId and id when the in-memory list
 * is null or empty.
 */
package at.apa.pdfwlclient.data.model.issue;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Path;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A PAGE element. In the issue XML it carries the page's attributes; its own page XML (pageXml)
 * adds the popover, the BLOCK children and the NEWSITEM children under NEWSITEMS. The key is
 * (id, owningIssueId); owningIssueId, directory, isComplete and subIssue are set by IssueParser.
 */
@Xml(name = "PAGE")
public class Page extends BaseModel {

    /**
     * The database lookups compare this value against Block.pageId and NewsItem.ownerId.
     */
    @Attribute
    String id;

    /**
     * Not read from XML; it must be set before either getDb method runs, because both queries
     * filter on it.
     */
    String owningIssueId;

    @Attribute
    String number;

    @Attribute
    String chapter;

    @Attribute
    String pageXml;

    @Attribute
    boolean isAdPage;

    @Attribute
    boolean isDoublePage;

    @Attribute
    String urlOfPageZip;

    /**
     * Stays 0 when the attribute is missing.
     */
    @Attribute
    int bytesOfPageZip;

    @Attribute
    String thumbnail;

    @Attribute
    double width;

    @Attribute
    double height;

    @Attribute
    String pdf;

    @Attribute
    String popover;

    @Attribute
    String directory;

    boolean isComplete;

    SubIssue subIssue;

    /**
     * Read from BLOCK elements that sit directly under PAGE. It stays null until the first block
     * is read.
     */
    @Element(name = "BLOCK")
    List<Block> blockList;

    @Element(name = "NEWSITEM")
    @Path("NEWSITEMS")
    List<NewsItem> newsItemList;

    /**
     * The adapter builds an empty Page with this constructor and then assigns fields one by one.
     */
    public Page() {
    }

    /**
     * Loads the blocks of this page when none are held. Keyed on owningIssueId and id, so set
     * both first.
     */
    public List<Block> getDbBlockList() {
        // A null list is replaced by an empty one so that the isEmpty test below decides whether
        // to query.
        if (blockList == null) {
            blockList = new ArrayList<>();
        }
        if (blockList.isEmpty()) {
            // The field is replaced by the query result rather than filled in place, so an empty
            // list passed to setBlockList is not changed. If the query finds no rows, the list
            // stays empty and the next call queries again.
            blockList = SQLite.select().from(Block.class)
                    .where(Block_Table.owningIssueId.eq(owningIssueId),
                            Block_Table.pageId.eq(id))
                    .queryList();
        }
        return blockList;
    }

    public List<Block> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<Block> blockList) {
        this.blockList = blockList;
    }

    /**
     * Loads the news items whose owner is this page when none are held.
     */
    public List<NewsItem> getDbNewsItemList() {
        if (newsItemList == null) {
            newsItemList = new ArrayList<>();
        }
        if (newsItemList.isEmpty()) {
            // News items are matched on ownerId, not a page-specific column, together with
            // owningIssueId.
            newsItemList = SQLite.select().from(NewsItem.class)
                    .where(NewsItem_Table.owningIssueId.eq(owningIssueId),
                            NewsItem_Table.ownerId.eq(id))
                    .queryList();
        }
        return newsItemList;
    }

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
    }

    /**
     * Holds only the sub issue's keys when the page was read from the database.
     */
    public SubIssue getSubIssue() {
        return subIssue;
    }

    public void setSubIssue(SubIssue subIssue) {
        this.subIssue = subIssue;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getPageXml() {
        return pageXml;
    }

    public void setPageXml(String pageXml) {
        this.pageXml = pageXml;
    }

    public boolean isAdPage() {
        return isAdPage;
    }

    public void setAdPage(boolean adPage) {
        isAdPage = adPage;
    }

    public boolean isDoublePage() {
        return isDoublePage;
    }

    public void setDoublePage(boolean doublePage) {
        isDoublePage = doublePage;
    }

    public String getUrlOfPageZip() {
        return urlOfPageZip;
    }

    public void setUrlOfPageZip(String urlOfPageZip) {
        this.urlOfPageZip = urlOfPageZip;
    }

    public int getBytesOfPageZip() {
        return bytesOfPageZip;
    }

    public void setBytesOfPageZip(int bytesOfPageZip) {
        this.bytesOfPageZip = bytesOfPageZip;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getPopover() {
        return popover;
    }

    public void setPopover(String popover) {
        this.popover = popover;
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
        // Starts with a newline and two tabs and puts each list on an indented line. Width,
        // height, urls, pdf, popover and thumbnail are not printed.
        return "\n\t\tPage{" +
                "id='" + id + '\'' +
                ", owningIssueId='" + owningIssueId + '\'' +
                ", number='" + number + '\'' +
                ", chapter='" + chapter + '\'' +
                ", pageXml='" + pageXml + '\'' +
                ", directory='" + directory + '\'' +
                ", isComplete=" + isComplete +
                ", \n\t\t\tblockList=" + blockList +
                ", \n\t\t\tnewsItemList=" + newsItemList +
                '}';
    }
}
