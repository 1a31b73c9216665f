package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p2.f_2;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    private final Parcel parcel = Parcel.obtain();

    // Fields go inside a back-patched envelope; parcelable lists and arrays prefix each item's size.
    @Test
    public void writesEnvelopeFieldsAndParcelableCollections() {
        f_2 item = new f_2("id", 2);
        int envelope = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 3, 7);
        ParcelWriter.writeString(parcel, 4, "hi", false);
        ParcelWriter.writeParcelableList(parcel, 5, Arrays.asList(item, null), false);
        ParcelWriter.writeParcelableArray(parcel, 6, new f_2[]{item}, 0, false);
        ParcelWriter.finishHeader(parcel, envelope);
        int end = parcel.dataPosition();
        parcel.setDataPosition(0);

        assertEquals(0xFFFF4F45, parcel.readInt());
        assertEquals(end - 8, parcel.readInt());
        assertEquals(0x00040003, parcel.readInt());
        assertEquals(7, parcel.readInt());
        assertEquals(0xFFFF0004, parcel.readInt());
        int length = parcel.readInt();
        int start = parcel.dataPosition();
        assertEquals("hi", parcel.readString());
        assertEquals(length, parcel.dataPosition() - start);
        assertEquals(0xFFFF0005, parcel.readInt());
        parcel.readInt();
        assertEquals(2, parcel.readInt());
        readItem();
        assertEquals(0, parcel.readInt());
        assertEquals(0xFFFF0006, parcel.readInt());
        parcel.readInt();
        assertEquals(1, parcel.readInt());
        readItem();
        assertEquals(end, parcel.dataPosition());
    }

    private void readItem() {
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        f_2 read = f_2.CREATOR.createFromParcel(parcel);
        assertEquals("id", read.d());
        assertEquals(2, read.c());
        assertEquals(size, parcel.dataPosition() - start);
    }

    @Test
    public void nullFieldWritesEmptyHeaderOnlyWithFlag() {
        ParcelWriter.writeString(parcel, 1, null, false);
        assertEquals(0, parcel.dataSize());
        ParcelWriter.writeParcelable(parcel, 2, null, 0, true);
        assertEquals(4, parcel.dataSize());
        parcel.setDataPosition(0);
        assertEquals(2, parcel.readInt());
    }
}
