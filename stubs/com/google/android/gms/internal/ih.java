// Stand-in for the Play services holder of the value that ll writes to and reads from a parcel.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public class ih {
    public static final class g implements Parcelable {
        public static final ll CREATOR = new ll();
        private final Set<Integer> fields;
        private final int number;
        private final boolean flag;
        private final String text;

        public g(Set<Integer> fields, int number, boolean flag, String text) {
            this.fields = fields;
            this.number = number;
            this.flag = flag;
            this.text = text;
        }

        public Set<Integer> e() {
            return fields;
        }

        public int f() {
            return number;
        }

        public boolean g() {
            return flag;
        }

        public String h() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            ll.a(this, parcel);
        }
    }
}
