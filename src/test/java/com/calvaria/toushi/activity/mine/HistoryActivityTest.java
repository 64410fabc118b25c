/*
 * Checks the record screen's banner by setting the static TTAdNative.imageMode before each launch.
 * open() sets the mode, builds HistoryActivity and idles the main looper so the ad load and render
 * callbacks run. The tests then read bannerContainer and expressAd from the screen. Because
 * imageMode is static, it is shared between tests.
 */
package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The record screen's Pangle banner, built by HistoryNativeBannerListener by image mode. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends BackendTestBase {

    /**
     * Runs after every test, whether it passed or failed, so a mode such as 7 never carries over
     * into the next test.
     */
    @After
    public void resetImageMode() {
        TTAdNative.imageMode = 2;
    }

    public HistoryActivity open(int imageMode) {
        TTAdNative.imageMode = imageMode;
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Without idling, the ad callbacks queued on the main looper would not have run yet and
        // the container would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void bannerIsBuiltForEachKnownImageMode() {
        // 60dp converted to pixels and truncated by the cast; at density 1.5 this is 90px. This
        // fixed width is what the icon mode is expected to use.
        int iconSize = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Mode 4 builds a three-image layout with ad_img_3 and no ad_img, while the other three
        // modes build a single image.
        for (int mode : new int[]{2, 3, 4, 16}) {
            // The log is cleared on each pass so that the render and show messages checked at the
            // end come only from this mode's banner.
            ShadowLog.clear();
            HistoryActivity screen = open(mode);
            assertEquals("mode " + mode, 1, screen.bannerContainer.getChildCount());
            View banner = screen.bannerContainer.getChildAt(0);
            assertNotNull(banner.findViewById(R.id.ad_title));
            View image = banner.findViewById(R.id.ad_img);
            if (mode == 4) {
                assertNull(image);
                assertNotNull(banner.findViewById(R.id.ad_img_3));
            } else {
                // The large-image modes fill the width; only mode 16 uses the fixed icon size.
                int width = mode == 16 ? iconSize : ViewGroup.LayoutParams.MATCH_PARENT;
                assertEquals("mode " + mode, width, image.getLayoutParams().width);
            }
            // The interaction listener hears render success and show through the SDK's bridge.
            String logs = ShadowLog.getLogsForTag("HistoryActivity").toString();
            assertTrue(logs, logs.contains("banner render success") && logs.contains("banner showed"));
        }
    }

    @Test
    public void unknownImageModeShowsTheToastAndNoBanner() {
        // 7 is not one of the handled modes, so the screen shows a toast and neither adds a banner
        // nor keeps an ad.
        HistoryActivity screen = open(7);
        assertEquals("图片展示样式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.bannerContainer.getChildCount());
        assertNull(screen.expressAd);
    }

    @Test
    public void dislikeDestroysTheAd() {
        HistoryActivity screen = open(2);
        TTNativeExpressAd ad = screen.expressAd;
        // dislike plays the SDK's dislike callback. The screen must then destroy the ad, clear its
        // field and empty the container.
        ad.dislike(1, "不感兴趣");
        assertTrue(ad.destroyed);
        assertNull(screen.expressAd);
        assertEquals(0, screen.bannerContainer.getChildCount());
    }
}
