package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvaria.toushi.BackendTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.model.holder.Record;
import app.util.AppUtils;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest extends BackendTestBase {

    @Test
    public void prizeScreenFinishesOnAPostedRecord() {
        ActivityController<JiuActivity> controller = Robolectric.buildActivity(JiuActivity.class,
                new Intent(context, JiuActivity.class).putExtra("num", 8.8)).setup();
        JiuActivity screen = controller.get();
        assertEquals("8.8元", screen.amountText.getText().toString());
        assertFalse(screen.isFinishing());

        EventBus.getDefault().post(new Record());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void wheelUploadArrivesAsMultipartWithItsNum() throws Exception {
        BackendServer.User user = signedIn();
        ChouActivity screen = Robolectric.buildActivity(ChouActivity.class).setup().get();
        int prize = Integer.parseInt(screen.numbers[2]);

        screen.onAnimationEnd(2);
        // The answer comes back through the screen's callback, which stores the new gold.
        await(() -> AppUtils.get(context, "goldNum", 0).equals(prize));

        BackendServer.Received upload = server.last("/gold/upload");
        assertTrue(upload.headers.get("content-type").startsWith("multipart/form-data"));
        assertEquals(String.valueOf(prize), upload.params.get("num"));
        assertEquals(prize, user.gold);
    }
}
