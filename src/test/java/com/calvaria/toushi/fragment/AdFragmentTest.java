/*
 * Runs the main screen's gold tab against the test backend. openGoldTab builds MainActivity,
 * switches to the gold tab and keeps its AdFragment in gold. watchFrom taps a module and, when the
 * module asks first, confirms in its dialog. The reward flow is checked through the placement id
 * of the video the fragment created, the /gold/upload request, the user's gold on the server and
 * the stored goldNum. allowGTimes and allowLTimes are stored before the tab opens to set how many
 * draws remain that day.
 */
package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import app.main.core.AdConfig;
import app.toolkit.ClickGuard;
import app.util.AppUtils;
import backend.BackendServer;

/** The gold tab of the main screen: its video modules, the daily limit and the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest extends BackendTestBase {

    /**
     * Set by each test's signedIn, so the await lambdas can read the user's fields on the server.
     */
    BackendServer.User user;
    AdFragment gold;

    void openGoldTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_gold).performClick();
        // Idling lets the tab switch finish, so adFragment is attached before its views are used.
        shadowOf(Looper.getMainLooper()).idle();
        gold = main.adFragment;
    }

    /** Taps a module; where it asks first, taps "watch" in its dialog (a second after the last one). */
    void watchFrom(int module, boolean asks) {
        gold.requireView().findViewById(module).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (asks) {
            // Reset so the dialog's watch button is not dropped by ClickGuard as a second click
            // right after the module tap.
            ClickGuard.lastClickTime = 0;
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_watch_vedio).performClick();
        }
    }

    static String latestDialogText(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no dialog, when the id is absent, or when the dialog was
        // dismissed, so an await condition keeps polling instead of failing.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null || !dialog.isShowing() ? null : view.getText().toString();
    }

    @Test
    public void modulesPlayAVideoThenUploadGoldAndCongratulate() throws Exception {
        user = signedIn();
        AppUtils.put(context, "allowGTimes", 5);
        AppUtils.put(context, "allowLTimes", 5);
        openGoldTab();
        int[] modules = {R.id.layout_first, R.id.layout_second, R.id.layout_third};
        // Placement keys per module: the first and third modules use 3, the second uses 2.
        int[] placements = {3, 2, 3};
        for (int i = 0; i < modules.length; i++) {
            int uploads = i + 1;
            // The second module starts its video without a confirm dialog.
            watchFrom(modules[i], modules[i] != R.id.layout_second);
            assertEquals(AdConfig.adPlacements.get(placements[i]).getJili(), gold.rewardVideoAd.placementId);
            // Each watch uploads 100 gold, so after module i the server holds 100*(i+1), for
            // example 300 after the third module.
            await(() -> user.gold == 100 * uploads && "100".equals(latestDialogText(R.id.tv_reward)));
            assertEquals("100", server.last("/gold/upload").params.get("num"));
            // The reward dialog is closed before the next module so that the next reward check
            // reads a new dialog.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_withdrawal).performClick();
        }
        assertEquals(300, AppUtils.get(context, "goldNum", 0));
    }

    @Test
    public void limitDialogShowsOnceTheDaysAllowanceIsSpent() throws Exception {
        user = signedIn();
        // what is stored once the server says the day's draws are spent
        AppUtils.put(context, "allowGTimes", 0);
        AppUtils.put(context, "allowLTimes", 0);
        openGoldTab();
        watchFrom(R.id.layout_first, false);
        // With no draws left, both modules show the limit dialog instead of a video.
        assertEquals("今日抽奖次数上限", latestDialogText(R.id.title));
        watchFrom(R.id.layout_second, false);
        assertEquals("今日抽奖次数上限", latestDialogText(R.id.title));
        // Idling once more lets any queued upload run before the check that none reached the
        // server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("/gold/upload"));
    }

    @Test
    public void signInAt2000StepsGoesStraightToTheServer() throws Exception {
        user = signedIn();
        // 2000 steps is where sign-in skips the video; the next test uses 1999 and goes through
        // one.
        AppUtils.put(context, "step", 2000);
        openGoldTab();
        gold.tvSignButton.performClick();
        await(() -> "领取成功".equals(latestDialogText(R.id.title)));
        // No reward video was created on this path.
        assertNull(gold.rewardVideoAd);
        assertEquals(LocalDate.now(), user.lastSign);
        assertEquals("今日已签到", gold.tvSignButton.getText().toString());
        // The sign reward is copied into the local goldNum, and the local sign flag that the
        // withdrawal screen checks is set.
        assertEquals(BackendServer.SIGN_GOLD, AppUtils.get(context, "goldNum", 0));
        assertEquals(true, AppUtils.get(context, "sign", false));
    }

    @Test
    public void signInBelow2000StepsGoesThroughAVideo() throws Exception {
        user = signedIn();
        AppUtils.put(context, "step", 1999);
        openGoldTab();
        gold.tvSignButton.performClick();
        await(() -> "领取成功".equals(latestDialogText(R.id.title)));
        // The sign-in video uses placement 1, and its custom data marks it as a sign-in.
        assertEquals(AdConfig.adPlacements.get(1).getJili(), gold.rewardVideoAd.placementId);
        assertTrue(gold.rewardVideoAd.localExtra.get("user_custom_data").toString().contains("SIGN"));
        assertEquals(LocalDate.now(), user.lastSign);
        assertEquals(BackendServer.SIGN_GOLD, user.gold);
    }
}
