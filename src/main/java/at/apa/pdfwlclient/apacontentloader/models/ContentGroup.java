/*
 * A DBFlow model for one download group: its id, total size, issue, publication date and mutation
 * strings, plus the loadable items that belong to it. Lombok generates the annotated getters and
 * setters. Items are loaded lazily from the LoadableItem table by group id. alreadyDownloaded and
 * downloadedItems are not columns in ContentGroupTable, so they are never written to or read from
 * the table.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import com.raizlabs.android.dbflow.structure.BaseModel;
public class ContentGroup extends BaseModel {

    @Getter
    @Setter
    private String groupId;

    protected List<LoadableItem> items;

    @Setter
    @Getter
    private Long totalBytes;

    @Setter
    @Getter
    private String issueId;

    @Setter
    @Getter
    private String pubDate;

    @Setter
    @Getter
    private String mutation;

    @Getter
    @Setter
    private Long alreadyDownloaded = 0L;

    @Getter
    @Setter
    private int downloadedItems = 0;


    public ContentGroup() {
    }

    public ContentGroup(String contentGroupId, List<LoadableItem> items, Long totalBytes, String issueId, String pubDate, String mutation) {
        this.groupId = contentGroupId;
        this.items = items;
        this.totalBytes = totalBytes;
        this.issueId = issueId;
        this.pubDate = pubDate;
        this.mutation = mutation;

    }

    /**
     * Returns the items, loading them from the database when none are held yet.
     */
    public List<LoadableItem> getItems() {
        // A null or empty list triggers the query, and the result is cached; a group with no
        // stored items queries again on each call.
        if (items == null || items.isEmpty()) {
            items = SQLite.select().from(LoadableItem.class)
                    .where(new SQLOperator[]{LoadableItemTable.groupIdProperty.eq(groupId)})
                    .queryList();
        }
        return items;
    }

    /**
     * Returns the held list without any query, so it may be null.
     */
    public List<LoadableItem> peekItems() {
        return items;
    }

    @Override
    public String toString() {
        return "ContentGroup {" +
                "groupId='" + groupId + '\'' +
                ", totalBytes=" + totalBytes +
                ", issueId='" + issueId + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", mutation='" + mutation + '\'' +
                ", alreadyDownloaded=" + alreadyDownloaded +
                ", items=" + items +
                '}';
    }
}
