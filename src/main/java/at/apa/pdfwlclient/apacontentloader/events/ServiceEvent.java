/*
 * Describes one message for the service bus: an int event type plus, depending on the factory
 * used, a group id, a content group or a list of loadable item ids. The constructors are private,
 * so the static factories decide which fields are set, and any field a factory does not set stays
 * null.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;

import java.util.List;

public class ServiceEvent {

    public final static int CONTENT_GROUP_ADDED = 0;
    public final static int CONTENT_GROUP_ADD_ERROR = 2;
    public final static int ALL_LOADED = 6;
    public final static int ALL_CLEARED = 7;
    public final static int CONTENT_GROUP_REMOVED = 8;
    public final static int CONTENT_GROUP_UPDATED = 5;
    public final static int LOADABLE_ITEMS = 4;
    /**
     * Set by the factories to one of the constants above, except ofGroup, which uses 1.
     */
    private final int eventType;
    private String groupId;
    private ContentGroup contentGroup;
    private List<String> loadableItemIds;

    /**
     * Copies the id from the group, so a null group throws NullPointerException.
     */
    private ServiceEvent(int eventType, ContentGroup contentGroup) {
        this.eventType = eventType;
        this.groupId = contentGroup.getGroupId();
        this.contentGroup = contentGroup;
    }

    private ServiceEvent(int eventType, String groupId, List<String> loadableItemIds) {
        this.eventType = eventType;
        this.groupId = groupId;
        this.loadableItemIds = loadableItemIds;
    }

    private ServiceEvent(int eventType, String groupId) {
        this.eventType = eventType;
        this.groupId = groupId;
    }

    /**
     * Leaves groupId, contentGroup and loadableItemIds null; used by ofAllLoaded and ofAllCleared.
     */
    private ServiceEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * The only factory that sets contentGroup.
     */
    public static ServiceEvent ofContentGroup(ContentGroup contentGroup) {
        return new ServiceEvent(CONTENT_GROUP_ADDED, contentGroup);
    }

    /**
     * The only factory that sets loadableItemIds; the list reference is stored as given, not
     * copied.
     */
    public static ServiceEvent ofLoadableItems(String groupId, List<String> loadableItemIds) {
        return new ServiceEvent(LOADABLE_ITEMS, groupId, loadableItemIds);
    }

    public static ServiceEvent ofGroup(String groupId) {
        return new ServiceEvent(1, groupId);
    }

    public static ServiceEvent ofGroupRemoved(String groupId) {
        return new ServiceEvent(CONTENT_GROUP_REMOVED, groupId);
    }

    public static ServiceEvent ofGroupUpdated(String groupId) {
        return new ServiceEvent(CONTENT_GROUP_UPDATED, groupId);
    }

    public static ServiceEvent ofGroupError(String groupId) {
        return new ServiceEvent(CONTENT_GROUP_ADD_ERROR, groupId);
    }

    public static ServiceEvent ofAllLoaded() {
        return new ServiceEvent(ALL_LOADED);
    }

    public static ServiceEvent ofAllCleared() {
        return new ServiceEvent(ALL_CLEARED);
    }

    public ContentGroup getContentGroup() {
        return contentGroup;
    }

    public int getEventType() {
        return eventType;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getLoadableItemIds() {
        return loadableItemIds;
    }

    @Override
    public String toString() {
        // Prints null for whichever fields the factory left unset.
        return "ServiceEvent {" +
                "groupid='" + groupId + '\'' +
                ", eventType=" + eventType +
                ", contentGroup=" + contentGroup +
                ", loadableItemIds=" + loadableItemIds +
                '}';
    }
}
