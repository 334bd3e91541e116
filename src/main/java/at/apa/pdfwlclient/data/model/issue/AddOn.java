package at.apa.pdfwlclient.data.model.issue;

import at.apa.pdfwlclient.data.model.SlideshowImage;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.tickaroo.tikxml.annotation.Attribute;
import com.tickaroo.tikxml.annotation.Xml;

import java.util.ArrayList;

/**
 * An ADDON of a block or a news item: a video, a slideshow (a zip with an RSS file, filename, and
 * a done file that marks it unpacked), a web link or a link into another issue. The key is
 * (id, owningIssueId); owningIssueId, directory and the owning block or news item are set by
 * IssueParser. The slideshow images are read on demand and not stored.
 */
@Xml(name = "ADDON")
public class AddOn extends BaseModel {

    public enum TYPE {video, slideshow, weblink, image, issuelink}

    @Attribute
    String id;

    String owningIssueId;

    @Attribute
    String type;

    @Attribute
    String url;

    @Attribute
    String filename;

    @Attribute
    String doneFile;

    @Attribute
    long bytesOfAddon;

    @Attribute
    boolean external;

    String directory;

    Block block;

    NewsItem newsItem;

    ArrayList<SlideshowImage> slideshowImages;

    public AddOn() {
    }

    /**
     * The type as enum value, compared without case; null for a type outside TYPE.
     */
    public TYPE getEnumType() {
        for (TYPE t : TYPE.values()) {
            if (t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDoneFile() {
        return doneFile;
    }

    public void setDoneFile(String doneFile) {
        this.doneFile = doneFile;
    }

    public long getBytesOfAddon() {
        return bytesOfAddon;
    }

    public void setBytesOfAddon(long bytesOfAddon) {
        this.bytesOfAddon = bytesOfAddon;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public NewsItem getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    public ArrayList<SlideshowImage> getSlideshowImages() {
        return slideshowImages;
    }

    public void setSlideshowImages(ArrayList<SlideshowImage> slideshowImages) {
        this.slideshowImages = slideshowImages;
    }

    @Override
    public String toString() {
        return "AddOn{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", filename='" + filename + '\'' +
                ", directory='" + directory + '\'' +
                '}';
    }
}
