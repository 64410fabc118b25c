/*
 * Builds the check-in screen without the backend and reads its RecyclerView's laid-out children.
 * The 1000 dp tall screen leaves room for all ten rows at once.
 */
package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The check-in list shows its ten rows, in the day's order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class DaKaActivityTest {

    @Test
    public void showsTheTenCheckInRows() {
        DaKaActivity daka = Robolectric.buildActivity(DaKaActivity.class).setup().get();
        // RecyclerView creates children only for rows that fit, so the count shows that all ten
        // were laid out; the first and last texts check the order.
        assertEquals(10, daka.recyclerView.getChildCount());
        assertEquals("坚持早起", ((TextView) daka.recyclerView.getChildAt(0)).getText().toString());
        assertEquals("坚持早睡", ((TextView) daka.recyclerView.getChildAt(9)).getText().toString());
    }
}
