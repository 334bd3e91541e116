/*
 * Wraps one search hit as a child of an expandable group: a key, which indexOfArticle compares
 * with the article id it is given, plus the hit itself. Only the key goes through Parcel, so a
 * copy restored by CREATOR has a null item.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import at.apa.pdfwlclient.data.model.SearchResultItem;

public class SearchAdapterModelChild implements Parcelable {

    public static final Parcelable.Creator<SearchAdapterModelChild> CREATOR = new SearchAdapterModelChildCreator();
    private String key;
    private SearchResultItem item;

    public SearchAdapterModelChild(String key, SearchResultItem item) {
        this.key = key;
        this.item = item;
    }

    protected SearchAdapterModelChild(Parcel in) {
        this.key = in.readString();
    }

    public String getKey() {
        return key;
    }

    public SearchResultItem getItem() {
        return item;
    }

    /**
     * Equal only when both key and item are equal, with null equal only to null. hashCode combines
     * the same two fields as 31 * key hash + item hash, so equal objects share a hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchAdapterModelChild that = (SearchAdapterModelChild) o;

        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return item != null ? item.equals(that.item) : that.item == null;

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
    }
}
