/*
 * Holds one issue shown on a shelf: identifiers, mutation names, thumbnail and banderole URLs,
 * date, download size and progress, purchase, lock and read state, display size, and sub-mutations
 * that are themselves ShelfIssue objects. Fields are package-private, so the Parcelable wrapper in
 * the same package reads and writes them directly and bypasses the setters. Besides equals,
 * hashCode and toString, only changeProgress does more than get or set a field: it caps the
 * progress and sets the pause flag together. equals and hashCode use the same set of fields, which
 * leaves out subMutations, while toString prints it.
 */
package at.apa.pdfwlclient.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * The Parcelable wrapper creates instances through the public no-argument constructor below, so
 * that constructor has to stay.
 */
@Parcel
public class ShelfIssue {

    String issueId;
    String mutationName;
    String mutationShortcut;
    String thumbnailUrl;
    Date date;
    long bytesOfAllZips;
    boolean hasMoreThanOneSubmutation;
    boolean showUpdateFlag;
    boolean locked = false;
    boolean isActive = false;
    /**
     * Starts as an empty list, while previousIssueIDs starts as null; a parcel round trip keeps
     * that difference because null is encoded as length -1.
     */
    List<ShelfIssue> subMutations = new ArrayList<>();

    /**
     * Starts at -1 until a progress is stored; equals and hashCode include it, so changing the
     * progress changes equality and the hash.
     */
    float downloadProgress = -1;
    boolean downloadPaused;

    boolean alreadyPurchased;

    boolean isReadable = false;
    String banderoleUrl;
    List<String> previousIssueIDs;
    String flags;

    float width;
    float height;

    public ShelfIssue() {
    }

    /**
     * Values up to 100, negatives included, are stored unchanged. Anything above 100 is stored as
     * 100, the value the UI treats as done. The pause flag is set on every call, whatever the progress.
     */
    public void changeProgress(float progress, boolean pause) {

        if (progress <= 100)
            setDownloadProgress(progress);
        else
        {
            setDownloadProgress(100);
        }

        setDownloadPaused(pause);
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getBytesOfAllZips() {
        return bytesOfAllZips;
    }

    public void setBytesOfAllZips(long bytesOfAllZips) {
        this.bytesOfAllZips = bytesOfAllZips;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isDownloadPaused() {
        return downloadPaused;
    }

    public void setDownloadPaused(boolean downloadPaused) {
        this.downloadPaused = downloadPaused;
    }

    public String getBanderoleUrl() {
        return banderoleUrl;
    }

    public void setBanderoleUrl(String banderoleUrl) {
        this.banderoleUrl = banderoleUrl;
    }

    public List<String> getPreviousIssueIDs() {
        return previousIssueIDs;
    }

    public void setPreviousIssueIDs(List<String> previousIssueIDs) {
        this.previousIssueIDs = previousIssueIDs;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public boolean isShowUpdateFlag() {
        return showUpdateFlag;
    }

    public void setShowUpdateFlag(boolean showUpdateFlag) {
        this.showUpdateFlag = showUpdateFlag;
    }

    public boolean hasMoreThanOneSubmutation() {
        return hasMoreThanOneSubmutation;
    }

    public void setHasMoreThanOneSubmutation(boolean hasMoreThanOneSubmutation) {
        this.hasMoreThanOneSubmutation = hasMoreThanOneSubmutation;
    }

    public List<ShelfIssue> getSubMutations() {
        return subMutations;
    }

    /**
     * Stores the list reference it is given, so later changes to the caller's list show up here;
     * null is also accepted and is written to a parcel as length -1.
     */
    public void setSubMutations(List<ShelfIssue> subMutations) {
        this.subMutations = subMutations;
    }

    public boolean isReadable() {
        return isReadable;
    }

    public void setReadable(boolean readable) {
        this.isReadable = readable;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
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
        // The output spans several lines and nests each sub-mutation's own toString, so a deep
        // tree gives long text; width and height are wrapped in quotes even though they are
        // floats.
        return "\n" + "ShelfIssue {\n" +
                "issueId='" + issueId + '\'' + ",\n" +
                "mutationName='" + mutationName + '\'' + ",\n" +
                "mutationShortcut='" + mutationShortcut + '\'' + ",\n" +
                "thumbnailUrl='" + thumbnailUrl + '\'' + ",\n" +
                "date=" + date + ",\n" +
                "bytesOfAllZips=" + bytesOfAllZips + ",\n" +
                "showUpdateFlag=" + showUpdateFlag + ",\n" +
                "locked=" + locked + ",\n" +
                "hasMoreThanOneSubmutation=" + hasMoreThanOneSubmutation + ",\n" +
                "subMutations=" + subMutations + ",\n" +
                "downloadProgress=" + downloadProgress + ",\n" +
                "downloadPaused=" + downloadPaused + ",\n" +
                "alreadyPurchased=" + alreadyPurchased + ",\n" +
                "isReadable=" + isReadable + ",\n" +
                "banderoleUrl='" + banderoleUrl + '\'' + ",\n" +
                "previousIssueIDs=" + previousIssueIDs + ",\n" +
                "isActive=" + isActive + ",\n" +
                "flags='" + flags + '\'' + ",\n" +
                "width='" + width + '\'' + ",\n" +
                "height='" + height + '\'' + ",\n" +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShelfIssue that = (ShelfIssue) o;

        if (bytesOfAllZips != that.bytesOfAllZips) return false;
        if (showUpdateFlag != that.showUpdateFlag) return false;
        if (locked != that.locked) return false;
        if (isActive != that.isActive) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
        // operator.
        if (Float.compare(that.width, width) != 0) return false;
        if (Float.compare(that.height, height) != 0) return false;
        if (hasMoreThanOneSubmutation != that.hasMoreThanOneSubmutation) return false;
        if (Float.compare(that.downloadProgress, downloadProgress) != 0) return false;
        if (downloadPaused != that.downloadPaused) return false;
        if (alreadyPurchased != that.alreadyPurchased) return false;
        if (isReadable != that.isReadable) return false;
        // Each object field is compared null-safely: two nulls match, and a null never matches a
        // non-null.
        if (issueId != null ? !issueId.equals(that.issueId) : that.issueId != null) return false;
        if (mutationName != null ? !mutationName.equals(that.mutationName) : that.mutationName != null)
            return false;
        if (mutationShortcut != null ? !mutationShortcut.equals(that.mutationShortcut) : that.mutationShortcut != null)
            return false;
        if (thumbnailUrl != null ? !thumbnailUrl.equals(that.thumbnailUrl) : that.thumbnailUrl != null)
            return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (banderoleUrl != null ? !banderoleUrl.equals(that.banderoleUrl) : that.banderoleUrl != null)
            return false;
        // List equality goes element by element in order, so the same IDs in a different order
        // make the issues unequal.
        if (previousIssueIDs != null ? !previousIssueIDs.equals(that.previousIssueIDs) : that.previousIssueIDs != null)
            return false;
        return flags != null ? flags.equals(that.flags) : that.flags == null;

    }

    @Override
    public int hashCode() {
        int result = issueId != null ? issueId.hashCode() : 0;
        result = 31 * result + (mutationName != null ? mutationName.hashCode() : 0);
        result = 31 * result + (mutationShortcut != null ? mutationShortcut.hashCode() : 0);
        result = 31 * result + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        // Folds the high 32 bits into the low ones before the int cast; for example, 4294967301
        // (2^32 + 5) gives 5 ^ 1 = 4.
        result = 31 * result + (int) (bytesOfAllZips ^ (bytesOfAllZips >>> 32));
        result = 31 * result + (showUpdateFlag ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + (isActive ? 1 : 0);
        // -0.0f != +0.0f is false, so both zeros hash to 0 even though equals tells them apart;
        // that keeps the hash rule intact.
        result = 31 * result + (width != +0.0f ? Float.floatToIntBits(width) : 0);
        result = 31 * result + (height != +0.0f ? Float.floatToIntBits(height) : 0);
        result = 31 * result + (hasMoreThanOneSubmutation ? 1 : 0);
        result = 31 * result + (downloadProgress != +0.0f ? Float.floatToIntBits(downloadProgress) : 0);
        result = 31 * result + (downloadPaused ? 1 : 0);
        result = 31 * result + (alreadyPurchased ? 1 : 0);
        result = 31 * result + (isReadable ? 1 : 0);
        result = 31 * result + (banderoleUrl != null ? banderoleUrl.hashCode() : 0);
        result = 31 * result + (previousIssueIDs != null ? previousIssueIDs.hashCode() : 0);
        result = 31 * result + (flags != null ? flags.hashCode() : 0);
        return result;
    }
}
