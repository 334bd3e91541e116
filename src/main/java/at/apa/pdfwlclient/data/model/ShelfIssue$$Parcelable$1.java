package at.apa.pdfwlclient.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

/**
 * Each top-level read gets a new IdentityCollection, just as writeToParcel makes a new one per write.
 */
final class ShelfIssue$$Parcelable$1 implements Parcelable.Creator<ShelfIssue$$Parcelable> {
    @Override
    public ShelfIssue$$Parcelable createFromParcel(Parcel parcel) {
        return new ShelfIssue$$Parcelable(ShelfIssue$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public ShelfIssue$$Parcelable[] newArray(int size) {
        // The array's elements are all null.
        return new ShelfIssue$$Parcelable[size];
    }
}
