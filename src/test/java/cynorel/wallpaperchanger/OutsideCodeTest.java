/*
 * Checks two things the other tests leave out: which of the two ad views MainActivity shows for
 * the device language, and that a Parcelable class from the Play services library reads back what
 * it wrote. assertAdSlot starts the activity and expects one view VISIBLE and the other GONE;
 * roundTrip writes a value, rewinds the Parcel, reads it back and requires every written byte to
 * be consumed.
 */
package cynorel.wallpaperchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.view.View;

import com.google.android.gms.internal.ih;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OutsideCodeTest {
    @Before
    public void storage() {
        AppHost.newProcess();
        AppHost.registerMedia();
    }

    private static void assertAdSlot(int shown, int hidden) {
        MainActivity activity = AppHost.start(AppHost.launchIntent()).get();
        assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(hidden).getVisibility());
    }

    @Test
    public void inEnglishTheAdMobSlotShowsAndTheDaumSlotHides() {
        assertAdSlot(R.id.adViewADMob, R.id.adview);
    }

    @Test
    @Config(qualifiers = "ko")
    public void inKoreanTheDaumSlotShowsAndTheAdMobSlotHides() {
        assertAdSlot(R.id.adview, R.id.adViewADMob);
    }

    private static ih.g roundTrip(ih.g value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        ih.g read = (ih.g) ih.g.CREATOR.createFromParcel(parcel);
        // Equal size and position mean the reader consumed exactly what was written, no more and
        // no fewer.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void theParcelKeepsTheWrittenFieldsAndOnlyThose() {
        ih.g all = roundTrip(new ih.g(new HashSet<Integer>(Arrays.asList(1, 2, 3)), 42, true, "hello"));
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), all.e());
        assertEquals(42, all.f());
        assertEquals(true, all.g());
        assertEquals("hello", all.h());

        // With a set of just 2, the other values read back as 0 and null while true is kept.
        ih.g some = roundTrip(new ih.g(new HashSet<Integer>(Arrays.asList(2)), 42, true, "hello"));
        assertEquals(new HashSet<Integer>(Arrays.asList(2)), some.e());
        assertEquals(0, some.f());
        assertEquals(true, some.g());
        assertNull(some.h());
        assertFalse(some.e().contains(3));
    }
}
