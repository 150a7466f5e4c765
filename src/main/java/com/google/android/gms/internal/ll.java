package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.HashSet;
import java.util.Set;

public final class ll implements Parcelable.Creator
{

    public ll()
    {
    }

    /**
     * Writes only the fields whose ids 1 to 3 appear in state1.e(). An id missing from that set is
     * not written, so the reader leaves that field at 0, false or null.
     */
    static void a(ih.g state1, Parcel parcel)
    {
        int i = c.a(parcel);
        Set set = state1.e();
        if (set.contains(Integer.valueOf(1)))
        {
            c.a(parcel, 1, state1.f());
        }
        if (set.contains(Integer.valueOf(2)))
        {
            c.a(parcel, 2, state1.g());
        }
        if (set.contains(Integer.valueOf(3)))
        {
            c.a(parcel, 3, state1.h(), true);
        }
        // This call is paired with the one that produced i. Every field write must come between
        // the two.
        c.a(parcel, i);
    }

    public final Object createFromParcel(Parcel parcel)
    {
        int k = 0;
        int j = a.a(parcel);
        HashSet hashset = new HashSet();
        String s = null;
        boolean flag = false;
        while (parcel.dataPosition() < j) 
        {
            int i = parcel.readInt();
            // Only the low 16 bits of the read int choose the field id. Any id other than 1, 2 or
            // 3 goes to a.b instead of being stored.
            switch (0xffff & i)
            {
            default:
                a.b(parcel, i);
                break;

            case 1: // '\001'
                k = a.g(parcel, i);
                hashset.add(Integer.valueOf(1));
                break;

            case 2: // '\002'
                flag = a.c(parcel, i);
                hashset.add(Integer.valueOf(2));
                break;

            case 3: // '\003'
                s = a.n(parcel, i);
                hashset.add(Integer.valueOf(3));
                break;
            }
        }
        // Reading has to stop exactly at j. Stopping short or running past throws b.
        if (parcel.dataPosition() != j)
        {
            throw new b((new StringBuilder(37)).append("Overread allowed size end=").append(j).toString(), parcel);
        } else
        {
            // hashset records which ids were actually read. Fields that were never read keep their
            // start values of 0, false and null.
            return new ih.g(hashset, k, flag, s);
        }
    }

    public final Object[] newArray(int i)
    {
        return new ih.g[i];
    }
}
