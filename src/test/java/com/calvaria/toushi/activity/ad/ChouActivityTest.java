/*
 * Drives the wheel screen with a signed-in user. Each click on start_btn is followed by five
 * seconds of main-looper time, which lets the spin finish. The result is then compared with the
 * backend's /gold/upload record, the user's gold on the server and the stored counters. The
 * expected prize is derived from the wheel's final angle and the slot array, so the tests pass
 * whatever slot the spin stops on.
 */
package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import app.util.AppUtils;
import backend.BackendServer;

/** The lucky wheel: a spin pays the slot under the pointer; the 12th spin of a day is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChouActivityTest extends BackendTestBase {

    @Test
    public void spinLandsOnASlotAndPaysItsGold() throws Exception {
        BackendServer.User user = signedIn();
        ChouActivity chou = Robolectric.buildActivity(ChouActivity.class).setup().get();
        chou.findViewById(R.id.start_btn).performClick();
        // The spin's animation runs on Robolectric's main-looper clock; five seconds of it let the
        // wheel stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        String[] slots = chou.getResources().getStringArray(R.array.gald_number);
        // Each slot covers an equal arc, e.g. 45 degrees if the array has 8 entries.
        float sweep = 360f / slots.length;
        // the wheel turned clockwise by angle: the slot now at the top pointer
        int prize = Integer.parseInt(slots[(int) (((360 - chou.luckPan.angle) % 360) / sweep)]);
        // The win dialog appears only after the upload's reply arrives.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.valueOf(prize), ((TextView) win.findViewById(R.id.tv_content)).getText().toString());
        BackendServer.Received upload = server.last("/gold/upload");
        // The gold is sent as a multipart form.
        assertTrue(upload.headers.get("content-type").startsWith("multipart/form-data"));
        assertEquals(String.valueOf(prize), upload.params.get("num"));
        // The test expects this one spin to be all of the new user's gold on the server.
        assertEquals(prize, user.gold);
        assertEquals(prize, AppUtils.get(context, "goldNum", 0));
        // One of the day's draws is used.
        assertEquals(BackendServer.DAILY_DRAWS - 1, AppUtils.get(context, "allowGTimes", 0));
    }

    @Test
    public void twelfthSpinOfTheDayIsRefused() throws Exception {
        signedIn();
        ChouActivity chou = Robolectric.buildActivity(ChouActivity.class).setup().get();
        View start = chou.findViewById(R.id.start_btn);
        for (int i = 0; i < 11; i++) {
            start.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // None of the first eleven spins may show a toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // All eleven uploads must reach the server before the twelfth click, so the counts are
        // settled.
        await(() -> server.received.stream().filter(r -> r.path.equals("/gold/upload")).count() == 11);
        float angle = chou.luckPan.angle;
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("今天次数已用完", ShadowToast.getTextOfLatestToast());
        // The refused spin must leave the wheel where it stopped.
        assertEquals(angle, chou.luckPan.angle, 0f);

        // on a new day the count starts again
        AppUtils.put(context, "lastDay", (int) AppUtils.get(context, "lastDay", 0) - 1);
        start.performClick();
        // The count restarts at 1 during the click itself, so no idling is needed.
        assertEquals(1, AppUtils.get(context, "frequency", 0));
    }

    @Test
    public void aSpinTheServerRefusesShowsItsMessageAndPaysNothing() throws Exception {
        BackendServer.User user = signedIn();
        user.drawDate = LocalDate.now();
        // The server already counts today's draws as used, so it refuses the upload.
        user.allowGTimes = 0;
        ChouActivity chou = Robolectric.buildActivity(ChouActivity.class).setup().get();
        chou.findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // This text is the server's message, not the local "今天次数已用完" shown for the twelfth spin.
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A refused spin shows no win dialog and stores no gold.
        assertEquals(0, AppUtils.get(context, "goldNum", 0));
    }
}
