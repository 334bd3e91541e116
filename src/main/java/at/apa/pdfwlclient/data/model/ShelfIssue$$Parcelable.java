/*
 * Converts a ShelfIssue to an Android Parcel and back, including its nested sub-mutations. The
 * CREATOR and writeToParcel each start a fresh IdentityCollection and pass it to the static read
 * and write methods. Those methods recurse through the subMutations list using that same
 * collection. Each issue goes out once as an integer key followed by its fields; a later reference
 * to the same instance writes only its key, and read returns the already-built instance for a
 * known key. Write and read must list the fields in the same order and with the same types,
 * because a Parcel carries no field names.
 */
package at.apa.pdfwlclient.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Wraps one ShelfIssue so it can go wherever Android expects a Parcelable; getParcel hands back
 * the wrapped instance.
 */
public class ShelfIssue$$Parcelable implements Parcelable, ParcelWrapper<ShelfIssue> {
    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild the
     * wrapper from a Parcel.
     */
    public static final Parcelable.Creator<ShelfIssue$$Parcelable> CREATOR = new Parcelable.Creator<ShelfIssue$$Parcelable>() {
        /**
         * Each top-level read gets a new IdentityCollection, just as writeToParcel makes a new one per write.
         */
        @Override
        public ShelfIssue$$Parcelable createFromParcel(Parcel parcel) {
            return new ShelfIssue$$Parcelable(ShelfIssue$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ShelfIssue$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested length, used when a Parcel reads an array
            // of this type.
            return new ShelfIssue$$Parcelable[size];
        }
    };
    private ShelfIssue shelfIssue;

    public ShelfIssue$$Parcelable(ShelfIssue shelfIssue) {
        this.shelfIssue = shelfIssue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(shelfIssue, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes one issue and then its sub-mutations; identityMap must be the same object through the
     * whole recursion, or a shared issue would be written out in full more than once.
     */
    public static void write(ShelfIssue shelfIssue, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written into this collection.
        int identity = identityMap.getKey(shelfIssue);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key, which goes ahead of the fields
            // so read can tell a first appearance from a repeat.
            parcel.writeInt(identityMap.put(shelfIssue));
            parcel.writeSerializable(shelfIssue.date);
            parcel.writeString(shelfIssue.issueId);
            // Booleans go out as 1 or 0; read treats only 1 as true.
            parcel.writeInt(shelfIssue.hasMoreThanOneSubmutation ? 1 : 0);
            parcel.writeString(shelfIssue.mutationName);
            parcel.writeString(shelfIssue.flags);
            parcel.writeFloat(shelfIssue.downloadProgress);
            parcel.writeString(shelfIssue.mutationShortcut);
            parcel.writeInt(shelfIssue.showUpdateFlag ? 1 : 0);
            parcel.writeInt(shelfIssue.isActive ? 1 : 0);
            parcel.writeLong(shelfIssue.bytesOfAllZips);
            parcel.writeString(shelfIssue.banderoleUrl);
            parcel.writeInt(shelfIssue.downloadPaused ? 1 : 0);
            // A null list is written as length -1 so read can restore null; an empty list is
            // written as 0 and comes back as an empty ArrayList.
            if (shelfIssue.subMutations == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(shelfIssue.subMutations.size());
                Iterator iterator = shelfIssue.subMutations.iterator();
                while (iterator.hasNext()) {
                    ShelfIssue subMutation = (ShelfIssue) iterator.next();
                    // Each sub-mutation passes the same identity check, so one already written, or
                    // this issue itself, appears only as its key.
                    write(subMutation, parcel, flags, identityMap);
                }
            }
            if (shelfIssue.previousIssueIDs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(shelfIssue.previousIssueIDs.size());
                Iterator iterator = shelfIssue.previousIssueIDs.iterator();
                while (iterator.hasNext()) {
                    String previousIssueID = (String) iterator.next();
                    parcel.writeString(previousIssueID);
                }
            }
            parcel.writeFloat(shelfIssue.width);
            parcel.writeInt(shelfIssue.alreadyPurchased ? 1 : 0);
            parcel.writeInt(shelfIssue.locked ? 1 : 0);
            parcel.writeInt(shelfIssue.isReadable ? 1 : 0);
            parcel.writeString(shelfIssue.thumbnailUrl);
            parcel.writeFloat(shelfIssue.height);
        }
    }

    @Override
    public ShelfIssue getParcel() {
        return shelfIssue;
    }

    /**
     * Reads the key first: a known key returns the stored instance, otherwise the fields follow in
     * exactly the order write produced them.
     */
    public static ShelfIssue read(Parcel parcel, IdentityCollection identityMap) {
        int local_id = parcel.readInt();
        if (identityMap.containsKey(local_id)) {
            // Throws if the key is marked reserved rather than holding a finished instance.
            if (identityMap.isReserved(local_id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ShelfIssue) identityMap.get(local_id);
        } else {
            // The new instance goes into the collection before its fields are read, so the
            // collection already holds it while the nested reads for its sub-mutations run.
            int reservation = identityMap.reserve();
            ShelfIssue shelfIssue = new ShelfIssue();
            identityMap.put(reservation, shelfIssue);
            // readSerializable returns Object, hence the cast back to the Date that write sent
            // with writeSerializable.
            shelfIssue.date = (Date) parcel.readSerializable();
            shelfIssue.issueId = parcel.readString();
            shelfIssue.hasMoreThanOneSubmutation = parcel.readInt() == 1;
            shelfIssue.mutationName = parcel.readString();
            shelfIssue.flags = parcel.readString();
            shelfIssue.downloadProgress = parcel.readFloat();
            shelfIssue.mutationShortcut = parcel.readString();
            shelfIssue.showUpdateFlag = parcel.readInt() == 1;
            shelfIssue.isActive = parcel.readInt() == 1;
            shelfIssue.bytesOfAllZips = parcel.readLong();
            shelfIssue.banderoleUrl = parcel.readString();
            shelfIssue.downloadPaused = parcel.readInt() == 1;
            // A negative length stands for a null list, matching the -1 written for null.
            int size = parcel.readInt();
            ArrayList<ShelfIssue> arrayList;
            if (size < 0) {
                arrayList = null;
            } else {
                arrayList = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    arrayList.add(read(parcel, identityMap));
                }
            }
            shelfIssue.subMutations = arrayList;
            size = parcel.readInt();
            ArrayList<String> arrayList1;
            if (size < 0) {
                arrayList1 = null;
            } else {
                arrayList1 = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    arrayList1.add(parcel.readString());
                }
            }
            shelfIssue.previousIssueIDs = arrayList1;
            shelfIssue.width = parcel.readFloat();
            shelfIssue.alreadyPurchased = parcel.readInt() == 1;
            shelfIssue.locked = parcel.readInt() == 1;
            shelfIssue.isReadable = parcel.readInt() == 1;
            shelfIssue.thumbnailUrl = parcel.readString();
            shelfIssue.height = parcel.readFloat();
            // Stores the finished instance under the key read from the parcel, so later repeats of
            // that key resolve to it.
            identityMap.put(local_id, shelfIssue);
            return shelfIssue;
        }
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
