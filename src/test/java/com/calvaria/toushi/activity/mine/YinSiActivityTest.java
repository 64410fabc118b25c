/*
 * Opens YinSiActivity and drives its SwitchButton with real touch events rather than performClick.
 * It then checks the stored kaiguan preference and the switch's checked and thumb fields. Each tap
 * flips the state, so after three taps the switch is on, and a fresh screen is built to read that
 * state back.
 */
package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvaria.toushi.R;
import com.calvaria.toushi.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

/** The privacy switch stores `kaiguan` on and off, and a reopened screen shows the stored state. */
@RunWith(RobolectricTestRunner.class)
public class YinSiActivityTest {

    static SwitchButton open() {
        return Robolectric.buildActivity(YinSiActivity.class).setup().get().findViewById(R.id.chuqu);
    }

    static void tap(SwitchButton button) {
        // A DOWN and an UP 50 ms later at the button's centre make one tap; both events share the
        // down time as the gesture start.
        long now = SystemClock.uptimeMillis();
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapsStoreAndClearTheSwitchAndReopeningShowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        SwitchButton button = open();
        assertFalse(button.checked);
        tap(button);
        assertTrue(button.checked);
        assertEquals("1", AppUtils.get(context, "kaiguan", ""));
        tap(button);
        assertFalse(button.checked);
        // Switching off stores an empty string, so get returns "" rather than the default x: the
        // key is written, not removed.
        assertEquals("", AppUtils.get(context, "kaiguan", "x"));
        tap(button);

        // A new activity reads the stored value when it is created, so it starts checked.
        SwitchButton reopened = open();
        assertTrue(reopened.checked);
        // the thumb sits at the right end
        assertEquals(reopened.maxX - reopened.thumbDiameter / 2, reopened.thumbX, 0.01f);
    }
}
