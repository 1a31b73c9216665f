/*
 * Static helpers for the binder calls' parcels: they write or read the presence marker that comes
 * before a parcelable's fields, and write an interface as its binder.
 */
package app.appset;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binder call framing: a parcelable goes as a 1 and then its fields, or as a lone 0 for null.
 */
final class ParcelHelper {

    /**
     * Reads the marker first: a 0 yields null without touching the creator.
     */
    static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /**
     * Always writes the marker 1, so value must not be null.
     */
    static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value.asBinder());
    }
}
