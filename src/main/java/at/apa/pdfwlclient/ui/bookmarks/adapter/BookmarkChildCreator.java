/*
 * Creates BookmarkAdapterModelChild instances and arrays for Parcelable.CREATOR, reading each
 * child through its Parcel constructor.
 */
package at.apa.pdfwlclient.ui.bookmarks.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class BookmarkChildCreator implements Parcelable.Creator<BookmarkAdapterModelChild> {

    @Override
    public BookmarkAdapterModelChild createFromParcel(Parcel in) {
        return createChild(in);
    }

    @Override
    public BookmarkAdapterModelChild[] newArray(int i) {
        return newChildArray(i);
    }

    public BookmarkAdapterModelChild createChild(Parcel parcel) {
        return new BookmarkAdapterModelChild(parcel);
    }

    public BookmarkAdapterModelChild[] newChildArray(int size) {
        return new BookmarkAdapterModelChild[size];
    }
}
