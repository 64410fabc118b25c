/*
 * Tests the mine screen that the main screen's mine button opens, with MineActivity hosting
 * MineFragment. The public static helpers are usable from other test classes: clickAndNext empties
 * the application's started-activity queue before clicking, so the intent it returns is the one
 * the click started, and open builds that intent's screen. Tests check the gold shown from the
 * stored value before the server replies and from the server's user after, the invite code copy,
 * each entry's target screen and extras, and saving the reward picture through MediaStore.
 */
package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainActivity;
import com.calvaria.toushi.activity.MainWebActivity;
import com.calvaria.toushi.activity.mine.AboutActivity;
import com.calvaria.toushi.activity.mine.AgreementActivity;
import com.calvaria.toushi.activity.mine.HistoryActivity;
import com.calvaria.toushi.activity.mine.MineActivity;
import com.calvaria.toushi.activity.mine.TiXianActivity;
import com.calvaria.toushi.activity.mine.TuiJianActivity;
import com.calvaria.toushi.activity.mine.YinSiActivity;
import com.norbedex.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import app.util.AppUtils;
import backend.BackendServer;

/** The mine screen (MineActivity hosting MineFragment), opened by the home screen's mine button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG encoding for the saved picture
public class MineFragmentTest extends BackendTestBase {

    /** Clicks entry on from's screen and starts the screen it opened, with the intent it sent. */
    public static <T extends Activity> T open(Activity from, View entry, Class<T> screen) {
        // Fails when the click started a different screen; otherwise the target is set up with the
        // exact intent the entry sent, extras included.
        Intent next = clickAndNext(entry);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Clicks view and returns the intent it started. */
    public static Intent clickAndNext(View view) {
        // Emptying the queue first means a null below shows that this click started nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what earlier steps started
        }
        // performClick returns true only when the view has a click listener, so an entry with no
        // listener fails here; idling runs posted work before the queue is read.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The mine screen as the home screen's mine button opens it. */
    public static MineFragment openMine() {
        // MainActivity is built with no intent and without signing in; callers sign in first when
        // the screen needs a user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(main, main.homeFragment.mineButton, MineActivity.class).mineFragment;
    }

    /** Lets the phone have an app that takes shared plain text, so the share entries can resolve. */
    public static void installShareTarget() {
        // The resolve info is registered with the package manager's shadow for ACTION_SEND with
        // text/plain, so a query for a matching send intent finds one app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "com.example.chat.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    /**
     * Returns once the nickname shown equals the user's, which proves the user info reply has been
     * applied.
     */
    public MineFragment answered(BackendServer.User user) throws Exception {
        MineFragment mine = openMine();
        await(() -> mine.tvName.getText().toString().equals(user.nickname));
        return mine;
    }

    /**
     * The server's gold (12345) differs from the stored one (635), so the assertions can tell
     * which source is shown.
     */
    @Test
    public void showsStoredGoldThenTheServersUser() throws Exception {
        BackendServer.User user = signedIn();
        user.gold = 12345;
        AppUtils.put(context, "goldNum", 635);
        MineFragment mine;
        // Because the server is held back, the values checked inside come only from the stored
        // goldNum.
        synchronized (server) { // the server answers nothing until this block ends
            mine = openMine();
            // The stored 635 shows as "635" and as "6.35", the same number divided by 100.
            assertEquals("635", mine.tvJinbi.getText().toString());
            assertEquals("6.35", mine.tvJinbiReal.getText().toString());
        }
        // Once the reply lands, the server's 12345 replaces the stored value, showing as "12345"
        // and "123.45".
        await(() -> mine.tvName.getText().toString().equals(user.nickname));
        assertEquals("邀请码:" + user.invitationCode, mine.tvId.getText().toString());
        assertEquals("12345", mine.tvJinbi.getText().toString());
        assertEquals("123.45", mine.tvJinbiReal.getText().toString());
        // The info request must carry the user's token as its authorization header.
        assertEquals(user.token, server.last("/user/info").headers.get("authorization"));
    }

    /**
     * After recreate the content layout must hold exactly one child, so restoring the screen does
     * not stack a second fragment over the first.
     */
    @Test
    public void aRecreatedMineScreenKeepsOneMineFragment() {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<MineActivity> controller =
                Robolectric.buildActivity(MineActivity.class, clickAndNext(main.homeFragment.mineButton)).setup();
        MineActivity screen = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.content_layout)).getChildCount());
        assertTrue(screen.mineFragment.isVisible());
    }

    /**
     * Clicking the gold label must put the user's invitation code on the clipboard and show the
     * copy toast.
     */
    @Test
    public void tapCopiesTheInviteCode() throws Exception {
        BackendServer.User user = signedIn();
        MineFragment mine = answered(user);
        mine.tvJinbiShow.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.invitationCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The send intent is found inside the chooser's EXTRA_INTENT, and its text must contain the
     * download link.
     */
    @Test
    public void shareEntryOpensTheChooser() throws Exception {
        installShareTarget();
        MineFragment mine = answered(signedIn());
        Intent chooser = clickAndNext(mine.rl_tuisong);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.pgyer.com/toushi"));
    }

    /**
     * Entries and screens are parallel arrays and must keep the same order and length; comparing
     * whole arrays reports every mismatch in one failure.
     */
    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MineFragment mine = answered(signedIn());
        View[] entries = {mine.llZhangdan, mine.ll_zhekou, mine.rlHistory, mine.rl_appfenxiang, mine.rlAbout,
                mine.rlBt, mine.rl_yonghuxieyi, mine.rl_yinsizhengce, mine.rl_beian};
        Class<?>[] screens = {TiXianActivity.class, ShopActivity.class, HistoryActivity.class, TuiJianActivity.class,
                AboutActivity.class, YinSiActivity.class, AgreementActivity.class, MainWebActivity.class,
                MainWebActivity.class};
        String[] opened = new String[entries.length];
        String[] expected = new String[entries.length];
        // Each clickAndNext empties the queue before its click, so every entry is checked on its
        // own start.
        for (int i = 0; i < entries.length; i++) {
            opened[i] = clickAndNext(entries[i]).getComponent().getClassName();
            expected[i] = screens[i].getName();
        }
        assertArrayEquals(expected, opened);
        // Three entries are clicked again to check their extras: the agreement screen's title, and
        // the two web screens' location, one by suffix and one by prefix.
        assertEquals("用户注册协议", clickAndNext(mine.rl_yonghuxieyi).getStringExtra("title"));
        assertTrue(clickAndNext(mine.rl_yinsizhengce).getStringExtra("location").endsWith("/yinsi.html"));
        assertTrue(clickAndNext(mine.rl_beian).getStringExtra("location").startsWith("https://beian.miit.gov.cn"));
    }

    /**
     * The output stream is registered before the click, so the bytes written to the first inserted
     * image row are collected in saved.
     */
    @Test
    public void rewardCodeDialogSavesItsPicture() throws Exception {
        MineFragment mine = answered(signedIn());
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved); // the first insert's row

        mine.rlDashang.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.iv_pic);
        // Save is clicked only after the picture has loaded, so there is a bitmap to write.
        await(() -> picture.getDrawable() != null); // the picture arrives from the server
        assertNotNull(server.last("/apk/weixin.jpg"));
        dialog.findViewById(R.id.tv_baocun).performClick();

        // Saving must insert one row into external images with the JPEG MIME type.
        assertEquals(1, resolver.getInsertStatements().size());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] jpeg = saved.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the written bytes are an encoded JPEG
        // that must decode back to the served picture.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        assertShowsPicture("/apk/weixin.jpg", BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // Saving must also close the dialog.
        assertFalse(dialog.isShowing());
    }
}
