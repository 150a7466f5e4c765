// Stand-in for the Play services SafeParcel reader of what c writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class a {
    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header and answers the position where the object ends. */
    public static int a(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != c.OBJECT_HEADER) {
            throw new b("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new b("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /** Skips a field. */
    public static void b(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int g(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt();
    }

    public static boolean c(Parcel parcel, int header) {
        size(parcel, header);
        return parcel.readInt() != 0;
    }

    public static String n(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }
}
