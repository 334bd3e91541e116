/*
 * Lets Android rebuild SearchAdapterModelChild objects from a Parcel. The interface methods hand
 * off to create and createArray, which call the Parcel constructor or allocate an array.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchAdapterModelChildCreator implements Parcelable.Creator<SearchAdapterModelChild> {
    SearchAdapterModelChildCreator() {
    }

    @Override
    public SearchAdapterModelChild createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public SearchAdapterModelChild[] newArray(int size) {
        return createArray(size);
    }

    public SearchAdapterModelChild create(Parcel source) {
        return new SearchAdapterModelChild(source);
    }

    public SearchAdapterModelChild[] createArray(int size) {
        // Every slot of the returned array starts as null.
        return new SearchAdapterModelChild[size];
    }
}
