package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.HashSet;
import java.util.Set;

public final class ll implements Parcelable.Creator
{

    /**
     * Writes only the fields whose ids 1 to 3 appear in value.e(). An id missing from that set is
     * not written, so the reader leaves that field at 0, false or null.
     */
    static void a(ih.g value, Parcel parcel)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        Set set = value.e();
        if (set.contains(1))
        {
            SafeParcelWriter.writeInt(parcel, 1, value.f());
        }
        if (set.contains(2))
        {
            SafeParcelWriter.writeBoolean(parcel, 2, value.g());
        }
        if (set.contains(3))
        {
            SafeParcelWriter.writeString(parcel, 3, value.h(), true);
        }
        // This call is paired with the one that produced start. Every field write must come
        // between the two.
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public final Object createFromParcel(Parcel parcel)
    {
        int number = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        HashSet hashset = new HashSet();
        String text = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) 
        {
            int header = parcel.readInt();
            // Only the low 16 bits of the read int choose the field id. Any id other than 1, 2 or
            // 3 is skipped instead of being stored.
            switch (0xffff & header)
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 1:
                number = SafeParcelReader.readInt(parcel, header);
                hashset.add(1);
                break;

            case 2:
                flag = SafeParcelReader.readBoolean(parcel, header);
                hashset.add(2);
                break;

            case 3:
                text = SafeParcelReader.createString(parcel, header);
                hashset.add(3);
                break;
            }
        }
        // Reading has to stop exactly at end. Stopping short or running past throws a
        // ParseException.
        if (parcel.dataPosition() != end)
        {
            throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
        } else
        {
            // hashset records which ids were actually read. Fields that were never read keep their
            // start values of 0, false and null.
            return new ih.g(hashset, number, flag, text);
        }
    }

    public final Object[] newArray(int size)
    {
        return new ih.g[size];
    }
}
