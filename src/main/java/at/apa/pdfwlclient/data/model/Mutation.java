/*
 * Holds one issue mutation as a mutable, serializable bean filled through setters after the
 * no-argument constructor. It keeps purchase and download state, zip sizes, page dimensions,
 * flags, earlier issue IDs and a nested list of sub-mutations of the same type. Two setters
 * convert input: setDate parses the first ten characters of a string with the shared
 * ServiceConstants.isoDateFormat, and setPreviousIssueIDsAsString splits a comma-separated string.
 * No field is derived from another, so sizes, flags and sub-mutations stay consistent only if
 * callers set them together.
 */
package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.ServiceConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Mutation implements Serializable {

    private static final String TAG = Mutation.class.getName();
    /**
     * Changing this value makes Java serialization reject instances written with the old value,
     * throwing InvalidClassException on read.
     */
    private static final long serialVersionUID = 288221130379352489L;
    private String issueId;
    private Date date;
    /**
     * Starts as an empty string, so getName returns "" until setName is called, though
     * setName(null) can still store null.
     */
    private String name = "";
    private boolean alreadyPurchased;
    private String banderoleUrl;
    /**
     * Each size field is set independently; nothing here sums or compares them or checks
     * bytesLoaded against them.
     */
    private long bytesOfAllZips;
    private long bytesOfAllZipsForIssueWithoutSubissues;
    private long bytesLoaded;
    private boolean alreadyDownloaded;
    /**
     * Width and height stay 0.0f until set.
     */
    private float width;
    private float height;

    private String firstPageThumbnailUrl = "";
    private boolean mutationAvailable;
    private String shortcut;
    private String type;
    /**
     * Starts as an empty Vector, but setSubMutations may replace it with null, which
     * hasSubmutations tolerates.
     */
    private Vector<Mutation> subMutations = new Vector<>();

    public Mutation() {
    }

    /**
     * Null until one of the two setters stores a list, so getPreviousIssuIDs can return null.
     */
    private List<String> previousIssueIDs;
    private String flags;


    private boolean updateFlag = false;


    public boolean isMutationAvailable() {
        return mutationAvailable;
    }

    public void setMutationAvailable(boolean mutationAvailable) {
        this.mutationAvailable = mutationAvailable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getFirstPageThumbnailUrl() {
        return firstPageThumbnailUrl;
    }

    public void setFirstPageThumbnailUrl(String firstPageThumbnailUrl) {
        this.firstPageThumbnailUrl = firstPageThumbnailUrl;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }


    public Date getDate() {
        return date;
    }

    /**
     * A null argument throws NullPointerException and a string shorter than ten characters throws
     * StringIndexOutOfBoundsException; neither is caught here.
     */
    public void setDate(String dateString) {
        try {
            // only the leading yyyy-MM-dd part is parsed
            this.date = ServiceConstants.isoDateFormat.parse(dateString.substring(0, 10));
        } catch (ParseException e) {
            // On a ParseException the date keeps its previous value, which is null if none was
            // ever set.
            e.printStackTrace();
        }
    }

    public long getBytesOfAllZips() {
        return bytesOfAllZips;
    }

    public void setBytesOfAllZips(long sizeInBytes) {
        bytesOfAllZips = sizeInBytes;
    }

    public long getBytesOfAllZipsForIssueWithoutSubissues() {
        return bytesOfAllZipsForIssueWithoutSubissues;
    }

    public void setBytesOfAllZipsForIssueWithoutSubissues(
            long bytesOfAllZipsForIssueWithoutSubissues) {
        this.bytesOfAllZipsForIssueWithoutSubissues = bytesOfAllZipsForIssueWithoutSubissues;
    }

    public Vector<Mutation> getSubMutations() {
        return subMutations;
    }

    public void setSubMutations(Vector<Mutation> subMutations) {
        this.subMutations = subMutations;
    }


    /**
     * Returns true only for two or more entries: a null list, an empty list and a list with
     * exactly one sub-mutation all give false.
     */
    public boolean hasSubmutations() {
        return (subMutations != null) && (!subMutations.isEmpty()) && (subMutations.size() > 1);
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    public void setBytesLoaded(long bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
    }

    public boolean isAlreadyDownloaded() {
        return alreadyDownloaded;
    }

    public void setAlreadyDownloaded(boolean alreadyDownloaded) {
        this.alreadyDownloaded = alreadyDownloaded;
    }


    public String getBanderoleUrl() {
        return banderoleUrl;
    }

    public void setBanderoleUrl(String banderoleUrl) {
        this.banderoleUrl = banderoleUrl;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    /**
     * Returns the stored list itself; when it came from setPreviousIssueIDsAsString it is a
     * fixed-size Arrays.asList view, so add or remove throws UnsupportedOperationException.
     */
    public List<String> getPreviousIssuIDs() {
        return previousIssueIDs;
    }

    public void setPreviousIssuIDs(List<String> previousIssuIDs) {
        this.previousIssueIDs = previousIssuIDs;
    }

    /**
     * A null or blank argument leaves the current list untouched. Parts are not trimmed and
     * trailing empty parts are dropped by split, so "a, b," yields ["a", " b"].
     */
    public void setPreviousIssueIDsAsString(String previousIssuIDs) {
        if (previousIssuIDs != null && previousIssuIDs.trim().length() > 0) {
            setPreviousIssuIDs(Arrays.asList(previousIssuIDs.split(",")));
        }
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    /**
     * Set independently of subMutations; hasSubmutations does not consult it.
     */
    private boolean hasSubIssuesFlagForMyIssues = false;

    public boolean isHasSubIssuesFlagForMyIssues() {
        return hasSubIssuesFlagForMyIssues;
    }

    public void setHasSubIssuesFlagForMyIssues(boolean hasSubIssuesFlagForMyIssues) {
        this.hasSubIssuesFlagForMyIssues = hasSubIssuesFlagForMyIssues;
    }


    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // The subMutations entry prints each nested mutation through this same method, so the
        // output grows with the depth and size of the tree.
        return "\nMutation {" + "\n" +
                "issueId='" + issueId + "'" + "," + "\n" +
                "date=" + date + "," + "\n" +
                "name='" + name + "'" + "," + "\n" +
                "alreadyPurchased=" + alreadyPurchased + "," + "\n" +
                "banderoleUrl='" + banderoleUrl + "'" + "," + "\n" +
                "bytesOfAllZips=" + bytesOfAllZips + "," + "\n" +
                "bytesOfAllZipsForIssueWithoutSubissues=" + bytesOfAllZipsForIssueWithoutSubissues +
                "," + "\n" +
                "bytesLoaded=" + bytesLoaded + "," + "\n" +
                "alreadyDownloaded=" + alreadyDownloaded + "," + "\n" +
                "firstPageThumbnailUrl='" + firstPageThumbnailUrl + "'" + "," + "\n" +
                "mutationAvailable=" + mutationAvailable + "," + "\n" +
                "shortcut='" + shortcut + "'" + "," + "\n" +
                "type='" + type + "'" + "," + "\n" +
                "subMutations=" + subMutations + "," + "\n" +

                "previousIssueIDs=" + previousIssueIDs + "," + "\n" +
                "updateFlag=" + updateFlag + "," + "\n" +
                "flags='" + flags + "'" + "," + "\n" +
                "width='" + width + "'" + "," + "\n" +
                "height='" + height + "'" + "," + "\n" +

                "hasSubIssuesFlagForMyIssues=" + hasSubIssuesFlagForMyIssues + "," + "\n" +
                '}';
    }
}
