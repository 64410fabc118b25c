/*
 * Runs the red-packet rain screen with a signed-in user. startRain builds it, idles one second
 * until the rain is visible, and gives its TextureView a surface by calling the view's listener
 * directly. The rain then renders in real time on its own thread, so waits go through awaitRain,
 * which retries await up to three times. tapAFallingPacket sends a touch at the centre of a packet
 * that is fully on screen. stopTheRain finishes the screen and stops rendering after each test.
 */
package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.gift.rain.Drop;
import app.gift.rain.GiftRainController;
import app.gift.rain.GiftRainRender;
import app.util.AppUtils;
import backend.BackendServer;

/** The red-packet rain: taps on falling packets count, the end uploads the count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class HongBaoActivityTest extends BackendTestBase {

    HongBaoActivity rain;

    /** Opens the screen, lets the rain start and gives its view a surface, as the window would. */
    void startRain() {
        rain = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The rain shows within the first second of main-looper time.
        assertTrue(rain.rainController.rainVisible);
        TextureView view = rain.rainController.textureView;
        View decor = rain.getWindow().getDecorView();
        // The surface is sized like the decor view, so packets fall over the whole screen height.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), decor.getWidth(), decor.getHeight());
    }

    /** The rain falls in real time on its own thread (some 7 s here, more on a busy machine). */
    void awaitRain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                await(done);
                return;
            } catch (AssertionError e) {
                // await fails after 10 s; rethrowing only on the third failure allows about 30 s
                // in all.
                if (i == 2) throw e;
            }
        }
    }

    @After
    public void stopTheRain() {
        // render is null when the rain never started, and then there is nothing to stop.
        if (rain != null && rain.rainController.render != null) {
            rain.finish();
            // Finishing alone is not relied on; the render thread is stopped explicitly.
            rain.rainController.render.stopRendering();
        }
    }

    /** Taps the middle of one falling packet that is fully on screen, if there is one. */
    static void tapAFallingPacket(GiftRainController rain) {
        GiftRainRender render = rain.render;
        // The view is null once the rain has ended, and then no tap is sent.
        if (render == null || rain.textureView == null) return;
        // The base bitmap's size is used as every packet's size.
        int w = render.baseBitmap.getWidth(), h = render.baseBitmap.getHeight();
        for (Drop drop : render.drops) {
            // The packet must lie fully on screen: its top below 0 and its bottom above the view's
            // height, e.g. with height 1280 and packets 100 high, posY must fall between 0 and
            // 1180.
            if (drop.state == Drop.STATE_FALLING && drop.posY > 0 && drop.posY < render.viewHeight - h) {
                long now = SystemClock.uptimeMillis();
                rain.textureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        drop.posX + w / 2f, drop.posY + h / 2f, 0));
                // At most one tap per call.
                return;
            }
        }
    }

    @Test
    public void aTapCountsAndTheEndUploadsTheCount() throws Exception {
        BackendServer.User user = signedIn();
        startRain();
        // a caught packet pays with some chance: tap falling ones until one pays
        await(() -> {
            // Taps stop once something has counted; await repeats this every 20 ms while idling
            // the main looper.
            if (rain.rainCount == 0) tapAFallingPacket(rain.rainController);
            return rain.rainCount > 0;
        });
        int count = rain.rainCount;
        // The first paying catch is expected to count exactly 5.
        assertEquals(5, count);
        // The dialog appears only when the rain ends, which can take longer than one await.
        awaitRain(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.valueOf(count), ((TextView) win.findViewById(R.id.tv_content)).getText().toString());
        // The count shown is the count uploaded.
        assertEquals(String.valueOf(count), server.last("/gold/upload").params.get("num"));
        assertEquals(count, user.gold);
        assertEquals(count, AppUtils.get(context, "goldNum", 0));
        // The view is cleared when the rain ends.
        assertNull(rain.rainController.textureView);
    }

    @Test
    public void anEndWithoutATapSaysSoAndCloses() throws Exception {
        signedIn();
        startRain();
        // Without a tap the screen closes on its own when the rain ends.
        awaitRain(rain::isFinishing);
        assertEquals("您未点击红包哦", ShadowToast.getTextOfLatestToast());
        // Nothing was caught, so nothing is uploaded.
        assertNull(server.last("/gold/upload"));
    }
}
