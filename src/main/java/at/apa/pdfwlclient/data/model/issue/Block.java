package at.apa.pdfwlclient.data.model.issue;

import android.graphics.Point;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Element;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.List;

/**
 * A BLOCK of a page XML: a region of the page, given as a polygon of "x,y" points separated by
 * blanks, in fractions of the page size. initPolygon turns it into the bounding box used for taps
 * and add-on icons. assignedNewsItem is the id of the page's news item the block belongs to.
 * The key is (id, owningIssueId); id, pageId and owningIssueId are set by IssueParser.
 */
@Xml(name = "BLOCK")
public class Block extends BaseModel {

    String id;

    String owningIssueId;

    String pageId;

    @Attribute
    String type;

    @Attribute
    String assignedNewsItem;

    @Attribute
    String polygon;

    float blockTopLeftX;

    float blockTopLeftY;

    float blockBottomRightX;

    float blockBottomRightY;

    NewsItem newsItem;

    @Element(name = "ADDON")
    List<AddOn> addOnList;

    public Block() {
    }

    /**
     * Sets the bounding box from the polygon. Points that cannot be read are skipped; without
     * any point the box stays as it is.
     */
    public void initPolygon() {
        if (polygon == null) {
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        boolean found = false;
        for (String point : polygon.trim().split("\\s+")) {
            String[] xy = point.split(",");
            if (xy.length != 2) {
                continue;
            }
            try {
                float x = Float.parseFloat(xy[0]);
                float y = Float.parseFloat(xy[1]);
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
                found = true;
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        if (found) {
            blockTopLeftX = minX;
            blockTopLeftY = minY;
            blockBottomRightX = maxX;
            blockBottomRightY = maxY;
        }
    }

    /**
     * Whether a point in page pixels lies in the block, for a page of the given size.
     */
    public boolean pointInPosition(Point point, float width, float height) {
        float x = point.x / width;
        float y = point.y / height;
        return x >= blockTopLeftX && x <= blockBottomRightX && y >= blockTopLeftY && y <= blockBottomRightY;
    }

    /**
     * The news item set by IssueParser, or, for a block read from the database, the page's news
     * item whose id is assignedNewsItem.
     */
    public NewsItem getNewsItem() {
        if (newsItem == null && assignedNewsItem != null) {
            newsItem = SQLite.select().from(NewsItem.class)
                    .where(NewsItem_Table.owningIssueId.eq(owningIssueId),
                            NewsItem_Table.ownerId.eq(pageId),
                            NewsItem_Table.id.eq(assignedNewsItem))
                    .querySingle();
        }
        return newsItem;
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    /**
     * The parsed add-ons, or, when none were parsed, those stored for this block.
     */
    public List<AddOn> getAddOnList() {
        if (addOnList == null || addOnList.isEmpty()) {
            addOnList = SQLite.select().from(AddOn.class)
                    .where(AddOn_Table.owningIssueId.eq(owningIssueId),
                            AddOn_Table.block_id.eq(id))
                    .queryList();
        }
        return addOnList;
    }

    public void setAddOnList(List<AddOn> addOnList) {
        this.addOnList = addOnList;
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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssignedNewsItem() {
        return assignedNewsItem;
    }

    public void setAssignedNewsItem(String assignedNewsItem) {
        this.assignedNewsItem = assignedNewsItem;
    }

    public String getPolygon() {
        return polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public float getBlockTopLeftX() {
        return blockTopLeftX;
    }

    public float getBlockTopLeftY() {
        return blockTopLeftY;
    }

    public float getBlockBottomRightX() {
        return blockBottomRightX;
    }

    public float getBlockBottomRightY() {
        return blockBottomRightY;
    }

    @Override
    public String toString() {
        return "\n\t\t\tBlock{" +
                "id='" + id + '\'' +
                ", pageId='" + pageId + '\'' +
                ", type='" + type + '\'' +
                ", assignedNewsItem='" + assignedNewsItem + '\'' +
                ", box=" + blockTopLeftX + "," + blockTopLeftY + " " + blockBottomRightX + "," + blockBottomRightY +
                ", addOnList=" + addOnList +
                '}';
    }
}
