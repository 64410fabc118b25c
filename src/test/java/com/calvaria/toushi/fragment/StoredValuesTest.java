/*
 * Stores the consecutive login days and gold as ints and the sign flag as a boolean before
 * MainActivity starts, then checks that the home tab and the gold tab both show them. A true sign
 * flag must leave both sign buttons reading already signed and not clickable.
 */
package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest extends BackendTestBase {

    @Test
    public void storedValuesShowWithTheirTypesOnTheMainScreen() {
        signedIn();
        // The values are written before the activity is built, because the screens read them as
        // they are created.
        AppUtils.put(context, "continuousLoginDays", 6);
        AppUtils.put(context, "goldNum", 320);
        AppUtils.put(context, "sign", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With sign stored as true, the home tab's button shows the already-signed text and takes
        // no clicks.
        assertEquals("今日已签到", main.homeFragment.signButton.getText().toString());
        assertFalse(main.homeFragment.signButton.isClickable());

        // Checking the gold radio button switches to the ad fragment; idling lets the fragment
        // transaction finish before its views are read.
        main.radioGroup.check(R.id.rb_main_gold);
        shadowOf(Looper.getMainLooper()).idle();
        AdFragment gold = main.adFragment;
        // The days (6) and the gold (320) must appear inside the tab's text formats.
        assertEquals("连续签到 6 天", gold.tvContinuousSign.getText().toString());
        assertEquals("金币 ：320", gold.tvGoldNum.getText().toString());
        assertEquals("今日已签到", gold.tvSignButton.getText().toString());
        assertFalse(gold.tvSignButton.isClickable());
    }
}
