/*
 * Builds the prize screen with Robolectric from an intent carrying a double "num" extra, then
 * checks the amount label and the activity started by the withdraw button. It then posts a Record
 * on the default EventBus and checks that the screen finishes. Finally it destroys the screen and
 * checks that it is no longer registered on the bus.
 */
package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvaria.toushi.activity.mine.TiXianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.holder.Record;

/** The prize screen shows the amount it was given, its button opens withdrawal, and a posted Record closes it. */
@RunWith(RobolectricTestRunner.class)
public class JiuActivityTest {

    @Test
    public void showsTheAmountAndOpensWithdrawal() {
        // 0.3 goes in as a double extra; the expected label is that number in plain decimal form
        // followed by the yuan sign.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiuActivity.class).putExtra("num", 0.3);
        // setup() runs create, start and resume, so the views are bound and the screen can react
        // to the Record posted below.
        ActivityController<JiuActivity> controller = Robolectric.buildActivity(JiuActivity.class, intent).setup();
        JiuActivity jiu = controller.get();
        assertEquals("0.3元", jiu.amountText.getText().toString());
        jiu.withdrawButton.performClick();
        assertEquals(TiXianActivity.class.getName(),
                shadowOf(jiu).getNextStartedActivity().getComponent().getClassName());

        assertFalse(jiu.isFinishing());
        EventBus.getDefault().post(new Record());
        // Idling the main looper runs any delivery queued there before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jiu.isFinishing());
        // Destroying through the controller runs the lifecycle callbacks, and the last check shows
        // that the bus subscription ends with them.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(jiu));
    }
}
