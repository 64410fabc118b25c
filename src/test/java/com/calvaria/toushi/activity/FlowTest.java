/*
 * Runs the app's screens in order under Robolectric. launch builds the launcher, which must finish
 * and name the next screen, and open builds whatever activity an intent names, then idles the main
 * looper so posted work is done before assertions. WeChat is faked at both ends: an installed
 * package carrying the signature read reflectively from the SDK, and reply intents built the way
 * WXEntryActivity receives them. Login outcomes are read from the stored preferences and the
 * backend's record of requests, with await bridging replies that arrive on OkHttp's thread.
 */
package com.calvaria.toushi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.mine.AgreementActivity;
import com.calvaria.toushi.fragment.AdFragment;
import com.calvaria.toushi.fragment.HomeFragment;
import com.calvaria.toushi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Calendar;

import app.util.AppUtils;
import backend.BackendServer;

/** The app's flow from the launcher: agreement, login through WeChat, main screen. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest extends BackendTestBase {

    /** Starts the launcher and opens the screen it leads to. */
    private Activity launch() {
        // setup runs create, start and resume, during which the launcher picks and starts its next
        // screen.
        ADSpActivity launcher = Robolectric.buildActivity(ADSpActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        // The intent is taken from the launcher's record; if it started nothing, open fails on the
        // null intent.
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    private Activity open(Intent intent) {
        try {
            // The class is loaded from the intent's component, so open works for any screen the
            // app leads to; asSubclass throws if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so the helpers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // performClick runs the listener at once; idling runs anything it posted, such as a
        // started dialog or screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply the WeChat app sends back to WXEntryActivity, with the extras the SDK checks. */
    private Intent wxReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the extras that WXEntryActivity reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=wx";
        // The intent targets WXEntryActivity directly, the way the WeChat app's answer would
        // arrive.
        return new Intent(context, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void disagreeShowsExitDialog() {
        Activity welcome = launch();
        click(welcome, R.id.tv_disagree);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Disagreeing opens a dialog instead of closing the app.
        assertTrue(dialog.isShowing());
        assertEquals("若您不同意协议，则无法继续使用",
                ((TextView) dialog.findViewById(R.id.tv_policy_text)).getText().toString());
        dialog.findViewById(R.id.tv_think_again).performClick();
        assertFalse(dialog.isShowing());
        // "Think again" only dismisses the dialog; the welcome screen stays.
        assertFalse(welcome.isFinishing());

        click(welcome, R.id.tv_disagree);
        // A second click makes a new dialog, and getLatestAlertDialog returns the newest one.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.findViewById(R.id.tv_exit).performClick();
        assertFalse(exit.isShowing());
        // Only the exit button finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void policyLinksOpenAgreementAndPrivacyPage() {
        Activity welcome = launch();
        TextView policy = welcome.findViewById(R.id.tv_policy_text);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable ranges; the checks below fix which text each index covers.
        assertEquals(2, links.length);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // The span is clicked directly, not through a touch; it must start the agreement screen.
        links[0].onClick(policy);
        Activity agreement = open(shadowOf(welcome).getNextStartedActivity());
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals("用户注册协议", ((TextView) agreement.findViewById(R.id.title_text)).getText().toString());
        click(agreement, R.id.back_button);
        // The back button finishes the agreement screen.
        assertTrue(agreement.isFinishing());

        links[1].onClick(policy);
        // The privacy link opens MainWebActivity instead of a native screen.
        MainWebActivity privacy = (MainWebActivity) open(shadowOf(welcome).getNextStartedActivity());
        // ShadowWebView records the URL the page was asked to load, since no page is actually
        // fetched.
        assertTrue(((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(privacy.webView))
                .getLastLoadedUrl().endsWith("/yinsi.html"));
    }

    @Test
    public void agreeLeadsOnToTheLoginScreen() {
        Activity welcome = launch();
        click(welcome, R.id.tv_agree);
        // "appFirst" = "1" is the flag that later makes the launcher skip the welcome screen.
        assertEquals("1", AppUtils.get(context, "appFirst", ""));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Agreeing goes back through the launcher rather than straight to login.
        assertEquals(ADSpActivity.class.getName(), next.getComponent().getClassName());

        // With the flag stored, a fresh launch now leads to the login screen.
        assertTrue(launch() instanceof LoginWXActivity);
    }

    @Test
    public void wechatReplyWithCodeLogsIn() throws Exception {
        // Skips the welcome screen, so the launch leads straight to login.
        AppUtils.put(context, "appFirst", "1");
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // A package named com.tencent.mm signed with the SDK's own signature constant lets the
        // login button reach WeChat instead of stopping at an install check.
        shadowOf(context.getPackageManager()).installPackage(wechat);

        Activity login = launch();
        assertTrue(login instanceof LoginWXActivity);
        click(login, R.id.login_button);
        Intent toWechat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // The request asks for the user-info scope, sent to the WeChat package.
        assertEquals("snsapi_userinfo", toWechat.getStringExtra("_wxapi_sendauth_req_scope"));

        // The simulated WeChat answer carries code-42; setup hands it to WXEntryActivity, which
        // keeps it in code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_OK, "code-42")).setup().get();
        assertEquals("code-42", entry.code);
        // The token is stored only after the backend answers on OkHttp's thread, so the main
        // looper is idled until it appears.
        await(() -> !AppUtils.get(context, "token", "").equals(""));
        // The server keeps its users by login code, so this is the user created by this login.
        BackendServer.User user = server.usersByCode.get("code-42");
        assertEquals(user.token, AppUtils.get(context, "token", ""));
        assertEquals(user.userId, AppUtils.get(context, "userId", ""));
        // The counters are stored as ints, read with an int default.
        assertEquals(user.continuousLoginDays, AppUtils.get(context, "continuousLoginDays", 0));
        assertEquals(user.allowGTimes, AppUtils.get(context, "allowGTimes", 0));
        assertEquals(user.allowLTimes, AppUtils.get(context, "allowLTimes", 0));
        Intent main = shadowOf(entry).getNextStartedActivity();
        // A successful login goes on to the main screen.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void cancelledWechatReplyJustCloses() throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // Idling runs anything the activity posted, so nothing it might do is still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertNull(entry.code);
        assertNull(shadowOf(entry).getNextStartedActivity());
        // A cancelled reply must not call the backend at all.
        assertNull(server.last("/login/wechat"));
        assertEquals("", AppUtils.get(context, "token", ""));
    }

    @Test
    public void refusedOrFailedLoginStoresNothing() throws Exception {
        // An OK reply without a code is refused by the server.
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_OK, "")).setup().get();
        // The toast appears only after the server's answer, so the wait counts toasts.
        await(() -> ShadowToast.shownToastCount() == 1);
        // An empty code is still sent, as an empty parameter.
        assertEquals("", server.last("/login/wechat").params.get("code"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // A login call that fails at the server.
        server.failing.add("/login/wechat");
        // server.failing makes the backend fail this path; the app shows the same toast as for a
        // refusal.
        WXEntryActivity failed = Robolectric.buildActivity(WXEntryActivity.class, wxReply(BaseResp.ErrCode.ERR_OK, "code-7")).setup().get();
        // Toast counts add up across the test, so the second failure is the second toast.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
        // Neither outcome stored a token.
        assertEquals("", AppUtils.get(context, "token", ""));
    }

    @Test
    public void secondStartGoesToMainScreenThatGreetsByTheHour() {
        // signedIn stores appFirst, token and userId, which lead the launcher to the main screen.
        signedIn();
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        HomeFragment home = ((MainActivity) main).homeFragment;
        assertTrue(home.isVisible());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Same clock as the app, so the test holds at any hour: 1 to 11 gives the morning
        // greeting, 12 to 17 the afternoon one, and 0 or 18 to 23 the evening one; e.g. hour 14
        // gives "下午好!".
        String greeting = hour > 0 && hour < 12 ? "早上好!" : hour < 18 && hour > 0 ? "下午好!" : "晚上好!";
        assertEquals(greeting, home.greetingText.getText().toString());
    }

    @Test
    public void mainScreenSwitchesBetweenHomeAndGoldTabs() {
        signedIn();
        // The controller is kept so the activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rb_main_gold);
        // The gold tab's fragment exists once its button has been clicked.
        AdFragment gold = main.adFragment;
        assertNotNull(gold);
        assertTrue(gold.isVisible());
        assertTrue(main.homeFragment.isHidden());

        click(main, R.id.rb_main_home);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(gold.isHidden());
        // Switching back must hide and show the two fragments rather than add them again, so
        // exactly two stay added.
        assertEquals(2, main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isAdded).count());

        // recreated (the phone turned), the screen keeps its two tabs and shows the chosen one
        click(main, R.id.rb_main_gold);
        // recreate destroys the activity and builds a new one from its saved state, as on
        // rotation.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored screen must not add its fragments a second time: the container still holds
        // two children, with the gold tab showing.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.fl_main)).getChildCount());
        assertTrue(main.adFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());
    }
}
