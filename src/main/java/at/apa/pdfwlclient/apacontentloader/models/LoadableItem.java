/*
 * A DBFlow model for one downloadable item of a group: its URL, ids, type, XML and banderole
 * locations, width and height, a flag for opening from a background push, and mutable paused and
 * priority settings. groupId ties the item to its ContentGroup, whose getItems selects items by
 * that id. ContentGroupTable saves, updates and deletes these rows together with their group.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import lombok.Getter;
import lombok.Setter;

import com.raizlabs.android.dbflow.structure.BaseModel;
public class LoadableItem extends BaseModel {

    protected String itemId;

    String type;

    String xmlFilePath;

    String xmlUrl;

    String banderoleUrl;

    protected String groupId;

    protected String url;

    /**
     * Neither constructor sets it, so objects built here hold null.
     */
    @Getter
    Long sizeBytes;

    /**
     * Lombok generates isPaused and setPaused; the constructor leaves the flag false.
     */
    @Getter
    @Setter
    protected boolean paused;

    /**
     * Both priorities start at 0; the constructor does not set them.
     */
    @Getter
    @Setter
    protected int groupPriority = 0;

    @Getter
    @Setter
    protected int itemPriority = 0;

    /**
     * For width, height, sizeBytes and openFromBackgroundPush, Lombok generates nothing, since
     * getWidth, getHeight, getSizeBytes and isOpenFromBackgroundPush are written out below.
     */
    @Getter
    double width;

    @Getter
    double height;

    @Getter
    boolean openFromBackgroundPush;

    public LoadableItem() {
    }

    public LoadableItem(String url, String groupId, String itemId, String type,
                        String xmlFilePath, String xmlUrl, String banderoleUrl,
                        double width, double height, boolean openFromBackgroundPush) {
        this.url = url;
        this.groupId = groupId;
        this.itemId = itemId;
        this.type = type;
        this.xmlFilePath = xmlFilePath;
        this.xmlUrl = xmlUrl;
        this.banderoleUrl = banderoleUrl;
        this.width = width;
        this.height = height;
        this.openFromBackgroundPush = openFromBackgroundPush;
    }

    public String getUrl() {
        return url;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getType() {
        return type;
    }

    public String getXmlFilePath() {
        return xmlFilePath;
    }

    public Long getSizeBytes() {
        return sizeBytes;
    }

    public String getXmlUrl() {
        return xmlUrl;
    }

    public String getBanderoleUrl() {
        return banderoleUrl;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public boolean isOpenFromBackgroundPush() {
        return openFromBackgroundPush;
    }

    @Override
    public String toString() {
        // Prints every field except xmlUrl and sizeBytes.
        return "LoadableItem{" +
                "itemId='" + itemId + '\'' +
                ", type='" + type + '\'' +
                ", groupId='" + groupId + '\'' +
                ", paused=" + paused +
                ", groupPrio=" + groupPriority +
                ", itemPrio=" + itemPriority +
                ", xmlFilePath='" + xmlFilePath + '\'' +
                ", banderoleUrl='" + banderoleUrl + '\'' +
                ", url='" + url + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", openFromBackgroundPush='" + openFromBackgroundPush + '\'' +
                '}';
    }
}
