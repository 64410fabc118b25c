/*
 * Builds each of the four sleep activities and checks that an interstitial show callback was
 * logged under the ContentValues tag. It then opens the clock screen and advances the main looper
 * two seconds. The TimeDiskView's ring angles and AM/PM label are compared with the current
 * Calendar. AM/PM taps are real DOWN and UP events at the centre of the view.
 */
package com.calvaria.toushi.activity.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvaria.toushi.R;
import com.pengyeah.clockview.widgets.TimeDiskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

import app.clock.AmPmView;

/** The four sleep screens: each opens with its interstitial; the clock's disks follow the time. */
@RunWith(RobolectricTestRunner.class)
public class SleepScreensTest {

    @Test
    public void eachScreenOpensAndShowsItsInterstitial() {
        Class<?>[] screens = {ClockViewActivity.class, CircularActivity.class, Card3DActivity.class, ElecTimeViewActivity.class};
        for (Class<?> screen : screens) {
            // The log is cleared for each screen so that one screen's show message cannot satisfy
            // the next screen's check.
            ShadowLog.clear();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), ShadowLog.getLogsForTag("ContentValues").stream()
                    .anyMatch(log -> log.msg.startsWith("onInterstitialAdShow:")));
        }
    }

    static void tap(AmPmView view) {
        long now = SystemClock.uptimeMillis();
        // Taps at (radius, radius), the centre of the round view.
        float c = view.getRadius();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c, c, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c, c, 0));
    }

    @Test
    public void clockDiskTurnsWithTheTimeAndAmPmTogglesOnTap() {
        ClockViewActivity clock = Robolectric.buildActivity(ClockViewActivity.class).setup().get();
        // Idling for two seconds of looper time runs delayed main-thread work such as the clock's
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TimeDiskView disk = clock.findViewById(R.id.tdv_main);
        Calendar now = Calendar.getInstance();
        // Each hour is 30 degrees (360/12) and each minute 6 degrees (360/60); at 3:20 the rings
        // read 90 and 120. Calendar.HOUR runs from 0 to 11.
        assertEquals(now.get(Calendar.HOUR) * 30, disk.hourRing.rotationAngle);
        assertEquals(now.get(Calendar.MINUTE) * 6, disk.minuteRing.rotationAngle);
        String shown = now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        String other = shown.equals("AM") ? "PM" : "AM";
        assertEquals(shown, disk.amPmView.getStr());
        // Each tap flips the label, so two taps bring it back to the current half of the day.
        tap(disk.amPmView);
        assertEquals(other, disk.amPmView.getStr());
        tap(disk.amPmView);
        assertEquals(shown, disk.amPmView.getStr());
    }
}
