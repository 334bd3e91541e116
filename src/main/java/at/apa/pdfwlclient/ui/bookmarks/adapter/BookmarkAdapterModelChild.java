/*
 * Holds one bookmarked news item together with its key, as a child of an issue group. Equality and
 * hash use both the key and the bookmark, and parceling carries the key through
 * BookmarkChildCreator.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import at.apa.pdfwlclient.data.model.Bookmark;

public class BookmarkAdapterModelChild implements Parcelable {
    private String itemKey;
    private Bookmark bookmark;

    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BookmarkAdapterModelChild> CREATOR = new BookmarkChildCreator();

    public BookmarkAdapterModelChild(String itemKey, Bookmark bookmark) {
        this.itemKey = itemKey;
        this.bookmark = bookmark;
    }

    /**
     * Reads back the one string that writeToParcel writes; the two must change together and stay
     * in the same order.
     */
    protected BookmarkAdapterModelChild(Parcel in) {
        itemKey = in.readString();
    }

    public String getItemKey() {
        return itemKey;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookmarkAdapterModelChild that = (BookmarkAdapterModelChild) o;

        // Null keys are equal only to null keys.
        if (itemKey != null ? !itemKey.equals(that.itemKey) : that.itemKey != null) return false;
        return bookmark != null ? bookmark.equals(that.bookmark) : that.bookmark == null;
    }

    @Override
    public int hashCode() {
        int result = itemKey != null ? itemKey.hashCode() : 0;
        result = 31 * result + (bookmark != null ? bookmark.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemKey);
    }
}
