/*
 * Tests the withdrawal screen against the test backend. Each test sets user fields on the server
 * (signDay, total, gold, withdrawnSteps, withdrawDate) and local preferences, then opens the
 * screen from the mine fragment and waits for the day list. Clicks on the withdraw view pass
 * through ClickGuard, so lastClickTime is zeroed before each click. Results are read from the
 * title of the latest showing AlertDialog. The static helpers row, text and dialogAfter are also
 * used by the other tests in this package.
 */
package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.fragment.MineFragment;
import com.calvaria.toushi.fragment.MineFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.toolkit.ClickGuard;
import app.util.AppUtils;
import backend.BackendServer;

/** Withdrawal (TiXianActivity), opened by the mine screen's withdrawal entry. */
@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest extends BackendTestBase {

    /** The withdrawal screen, with the server's day list arrived. */
    public TiXianActivity openTiXian() throws Exception {
        MineFragment mine = MineFragmentTest.openMine();
        TiXianActivity tixian = MineFragmentTest.open(mine.requireActivity(), mine.llZhangdan, TiXianActivity.class);
        // The adapter is attached only when the server's day list arrives; returning earlier would
        // hand back an empty list.
        await(() -> tixian.recyclerView.getAdapter() != null);
        return tixian;
    }

    /** Lays the list out and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080x1920 so its visible rows get bound view
        // holders. A position with no bound holder gives null, and reading itemView from it would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks view and returns the message of the dialog it showed. */
    public static String dialogAfter(View view) {
        // Zeroing lastClickTime makes ClickGuard treat this click as far from any earlier one, so
        // it is not dropped as a repeat.
        ClickGuard.lastClickTime = 0;
        view.performClick();
        // Idling runs the queued work, so the dialog is already showing when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialogText();
    }

    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The test fails if the latest dialog was already dismissed, so a dialog left over from an
        // earlier step is never read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listsTheServersDaysWithTheFirstSelected() throws Exception {
        BackendServer.User user = signedIn();
        // total 130 appears as 1.3元 in the withdrawn label, so total is counted in hundredths of a
        // yuan. signDay 2 gives the streak text on the third row.
        user.signDay = 2;
        user.total = 130;
        TiXianActivity tixian = openTiXian();
        RecyclerView list = tixian.recyclerView;
        // The server's list has three days, and the first row starts selected with day 0.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("0.3元", text(first, R.id.tv_amountrv_item_fragment_gain));
        assertEquals("天天领", text(first, R.id.tv_daysonrv_item_daymoney));
        assertEquals("今日可提现", text(first, R.id.tv_statusrv_item_daymoney));
        View third = row(list, 2);
        assertEquals("3.0元", text(third, R.id.tv_amountrv_item_fragment_gain));
        assertEquals("已连续签到2天", text(third, R.id.tv_daysonrv_item_daymoney));
        assertEquals("连续签到7天", text(third, R.id.tv_statusrv_item_daymoney));
        assertEquals(0, tixian.selectedItem.getDay());
        assertTrue(tixian.selectedItem.isClick());
        assertEquals("已提现金额：1.3元", tixian.withdrawnText.getText().toString());
        // No goldNum is stored, so the gold label shows zero gold worth 0.0 yuan.
        assertEquals("0=0.0元", tixian.goldText.getText().toString());
        assertEquals(View.GONE, tixian.moneyTab.getVisibility()); // under 60000 gold
    }

    @Test
    public void refusesAnAlreadyWithdrawnDay() throws Exception {
        // With day 3 already withdrawn, its row (position 1) shows the withdrawn status. Tapping
        // it shows a refusal, and the selection stays on day 0.
        signedIn().withdrawnSteps.add(3);
        TiXianActivity tixian = openTiXian();
        View day3 = row(tixian.recyclerView, 1);
        assertEquals("已提现", text(day3, R.id.tv_statusrv_item_daymoney));
        assertEquals("此金额本周起已经提现过，请等下个周期", dialogAfter(day3));
        assertEquals(0, tixian.selectedItem.getDay());
    }

    @Test
    public void saysWhenThereWasNoSignInOrTodaysWithdrawalIsDone() throws Exception {
        BackendServer.User user = signedIn();
        TiXianActivity tixian = openTiXian();
        // Without the local sign flag, the withdraw click stops at a dialog before any request is
        // made.
        assertEquals("今天您还未签到\n请去首页签到", dialogAfter(tixian.loadingView));

        // With the sign flag set and a withdrawDate of today, the click passes the sign check and
        // stops at the check for today's withdrawal.
        AppUtils.put(context, "sign", true);
        user.withdrawDate = LocalDate.now();
        TiXianActivity again = openTiXian();
        assertEquals("今日您已提现\n可以去抽奖赚取更多金币~", dialogAfter(again.loadingView));
        // Neither refusal sent an apply request.
        assertEquals(null, server.last("/tixian/apply"));
    }

    @Test
    public void withdrawsAfterTheRewardVideo() throws Exception {
        BackendServer.User user = signedIn();
        user.gold = 1000;
        user.signDay = 3;
        AppUtils.put(context, "sign", true);
        TiXianActivity tixian = openTiXian();
        // Row 1 is the day-3 option; clicking it selects that day.
        row(tixian.recyclerView, 1).performClick();
        assertEquals(3, tixian.selectedItem.getDay());

        ClickGuard.lastClickTime = 0;
        tixian.loadingView.performClick();
        // The apply request completes asynchronously, so the test waits until both the request and
        // the result dialog exist.
        await(() -> server.last("/tixian/apply") != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("提现成功，几分钟到账，去微信查看~", dialogText());
        // gold goes from 1000 to 900 and total from 0 to 100, so this day costs 100 gold and is
        // worth 100 hundredths, that is 1 yuan.
        assertEquals("3", server.last("/tixian/apply").params.get("day"));
        assertEquals(900, user.gold);
        assertEquals(100, user.total);
        assertTrue(user.withdrawnSteps.contains(3));
        // The loading overlay is hidden again once the reply is handled.
        assertEquals(View.GONE, tixian.loadingLayout.getVisibility());
    }

    @Test
    public void showsTheServersRefusals() throws Exception {
        BackendServer.User user = signedIn(); // gold 0: too little for any day
        AppUtils.put(context, "sign", true);
        TiXianActivity tixian = openTiXian();
        ClickGuard.lastClickTime = 0;
        tixian.loadingView.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("金币不足", dialogText());
        // A refused apply adds nothing to total.
        assertEquals(0, user.total);

        // The server does not know this token, and the screen answers with a login toast.
        AppUtils.put(context, "token", "expired");
        MineFragment mine = MineFragmentTest.openMine();
        MineFragmentTest.open(mine.requireActivity(), mine.llZhangdan, TiXianActivity.class);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moneyTabShowsSixOptionsAndAnswersEachRule() throws Exception {
        signedIn();
        // 150000 stored gold is above the 60000 threshold, so the money tab is shown.
        AppUtils.put(context, "goldNum", 150000);
        TiXianActivity tixian = openTiXian();
        assertEquals(View.VISIBLE, tixian.moneyTab.getVisibility());
        tixian.moneyTab.performClick();
        RecyclerView list = tixian.recyclerView;
        String[] options = {"1000元", "2500元", "3000元", "3500元", "4000元", "智能手机"};
        assertEquals(options.length, list.getAdapter().getItemCount());
        for (int i = 0; i < options.length; i++) {
            assertEquals(options[i], text(row(list, i), R.id.tv_amountrv_item_fragment_gain));
        }
        // each price is what the rule below asks for
        assertEquals("250000金币", text(row(list, 1), R.id.tv_cointrv_item_fragment_gain));
        // With the first money option selected, the apply click answers with the quota-spent
        // message.
        assertEquals("今日额度已抢完，试试兑换手机", dialogAfter(tixian.loadingView));
        row(list, 1).performClick();
        // Option 1 costs 250000 gold, more than the 150000 stored, so it is refused for lack of
        // gold.
        assertEquals("金币不足", dialogAfter(tixian.loadingView));
        row(list, 5).performClick();
        // The phone option answers with a contact instruction instead of a withdrawal.
        assertEquals("添加QQ12345678领取", dialogAfter(tixian.loadingView));
    }
}
