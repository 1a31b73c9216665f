/*
 * Serializes fields into an Android Parcel in a tagged layout where every field begins with an int
 * header: the low 16 bits carry the field id and the high 16 bits the payload size in bytes.
 * Fixed-size values write that size directly. Variable-size values set the whole high half to
 * ones, then write a placeholder int that is patched with the real length once the payload is
 * written. A caller opens an object with beginHeader, writes fields with the public writers, then
 * passes beginHeader's return value to finishHeader so the object's total length gets filled in.
 * Elements of Parcelable lists and arrays carry their own int length prefix, and a 0 is written in
 * place of a null element.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelWriter {
    private static void writeHeader(Parcel parcel, int id, int size) {
        // Example: id 2 with size 4 packs to 2 | (4 << 16) = 0x00040002. The id must fit in 16
        // bits or it spills into the size half; the callers here pass sizes of only 0, 4 or 8.
        parcel.writeInt(id | (size << 16));
    }

    // Writes the field header with a length placeholder that writeHeaderEnd fills in later
    private static int writeHeaderStart(Parcel parcel, int id) {
        // -65536 is 0xFFFF0000, so OR-ing it keeps only the id's low 16 bits and sets the whole
        // size half to ones, marking that an explicit length int follows.
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        // The returned position is the payload start, just past the placeholder; writeHeaderEnd
        // relies on the placeholder sitting 4 bytes before it.
        return parcel.dataPosition();
    }

    private static void writeHeaderEnd(Parcel parcel, int start) {
        int p = parcel.dataPosition();
        // Example: a payload running from position 8 to 20 writes 12 into the placeholder at 4,
        // then restores position 20 so later writes append after the payload.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(p - start);
        parcel.setDataPosition(p);
    }

    public static int beginHeader(Parcel parcel) {
        // Opens the outer object with the fixed id 20293 and returns its payload start, which must
        // be kept and handed to finishHeader after the last field.
        return writeHeaderStart(parcel, 20293);
    }

    public static void finishHeader(Parcel parcel, int header) {
        // Must run once, after every field has been written, since the length it patches is
        // measured up to the current position.
        writeHeaderEnd(parcel, header);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        // Booleans take a full 4-byte int holding 1 or 0.
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * In every nullable writer, writeNull = true writes a zero-size header for null so the field
     * id still appears. With writeNull = false the field is left out entirely.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeBundle(bundle);
        writeHeaderEnd(parcel, header);
    }

    public static void writeByte(Parcel parcel, int id, byte value) {
        writeHeader(parcel, id, 4);
        // The byte is widened to int with sign extension, so (byte) -1 is written as -1 in a
        // 4-byte slot.
        parcel.writeInt(value);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeByteArray(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeDouble(Parcel parcel, int id, double value) {
        writeHeader(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void writeFloat(Parcel parcel, int id, float value) {
        writeHeader(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void writeNullableFloat(Parcel parcel, int id, Float value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        writeHeader(parcel, id, 4);
        // Unboxing happens only after the null check, and the payload is the same 4-byte float
        // that writeFloat writes.
        parcel.writeFloat(value);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeStrongBinder(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIntArray(Parcel parcel, int id, int[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeIntArray(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeIntList(Parcel parcel, int id, List<Integer> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        int size = value.size();
        // The element count comes first, then each value as one int; a null element would throw
        // NullPointerException at intValue().
        parcel.writeInt(size);
        for (int i = 0; i < size; i += 1) {
            parcel.writeInt(value.get(i).intValue());
        }
        writeHeaderEnd(parcel, header);
    }

    public static void writeNullableInt(Parcel parcel, int id, Integer value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeList(Parcel parcel, int id, List value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeList(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    private static void writeNestedParcelable(Parcel parcel, Parcelable value, int flags) {
        int start = parcel.dataPosition();
        // The 1 only reserves room for the length int; it is overwritten below with the byte count
        // of the item's data, which excludes that int.
        parcel.writeInt(1);
        int end = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int current = parcel.dataPosition();
        parcel.setDataPosition(start);
        // Example: if the length int sits at 40 and the item ends at 64, then 20 (64 minus 44) is
        // written at 40 and writing resumes at 64.
        parcel.writeInt(current - end);
        parcel.setDataPosition(current);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        // Unlike list and array elements, a single Parcelable gets no inner length prefix; the
        // header's patched length covers it.
        value.writeToParcel(parcel, flags);
        writeHeaderEnd(parcel, header);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeString(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeStringArray(value);
        writeHeaderEnd(parcel, header);
    }

    public static void writeStringList(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        parcel.writeStringList(value);
        writeHeaderEnd(parcel, header);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int id, List<T> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        int size = value.size();
        // The count comes first, then for each element either a 0 for null or a length-prefixed
        // item via writeNestedParcelable; each item is written with flags 0 rather than a
        // caller-chosen value.
        parcel.writeInt(size);
        for (int i = 0; i < size; i += 1) {
            T item = value.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, item, 0);
            }
        }
        writeHeaderEnd(parcel, header);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int header = writeHeaderStart(parcel, id);
        int size = value.length;
        parcel.writeInt(size);
        for (int i = 0; i < size; i += 1) {
            T item = value[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // Here the caller's flags reach each element, unlike in writeParcelableList.
                writeNestedParcelable(parcel, item, flags);
            }
        }
        writeHeaderEnd(parcel, header);
    }
}
