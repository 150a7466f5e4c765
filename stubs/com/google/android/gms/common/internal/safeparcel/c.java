// Stand-in for the Play services SafeParcel writer: an object header (id 0x4F45) with its size, then fields,
// each a header (size << 16 | id, or 0xFFFF0000 | id followed by the size) and its value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class c {
    static final int OBJECT_HEADER = 0x4F45;

    private static void header(Parcel parcel, int id, int size) {
        parcel.writeInt((size << 16) | id);
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Starts an object; the answer is handed back to {@link #a(Parcel, int)} when its fields are written. */
    public static int a(Parcel parcel) {
        return begin(parcel, OBJECT_HEADER);
    }

    /** Ends the block started at start by writing its size. */
    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int id, int value) {
        header(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        header(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                header(parcel, id, 0);
            }
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        a(parcel, start);
    }
}
