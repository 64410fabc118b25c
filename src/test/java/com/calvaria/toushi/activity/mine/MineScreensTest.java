/*
 * Exercises the screens reached from the mine fragment against the test backend from
 * BackendTestBase. The MineFragmentTest helpers open the fragment, click an entry and return the
 * started activity or the next started intent. The session tests register a LogoutSubscriber on
 * the default EventBus only around the logout action and unregister it in finally, so no
 * subscriber is left for later tests. They then check that the stored token and userId are empty
 * and that the login screen was started.
 */
package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.LoginWXActivity;
import com.calvaria.toushi.fragment.MineFragment;
import com.calvaria.toushi.fragment.MineFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import app.model.holder.LogoutEvent;
import app.util.AppUtils;
import backend.BackendServer;

/** The screens the mine screen leads to: recommended apps, about, cancel account, share. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends BackendTestBase {

    /** A subscriber of the session's LogoutEvent. */
    public static class LogoutSubscriber {
        /**
         * Counts deliveries so the tests can assert that exactly one LogoutEvent was posted.
         */
        public int received;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            received++;
        }
    }

    /**
     * Opens About through the mine screen's about entry, the same click a user makes, rather than
     * building the activity directly.
     */
    public AboutActivity openAbout() throws Exception {
        MineFragment mine = MineFragmentTest.openMine();
        return MineFragmentTest.open(mine.requireActivity(), mine.rlAbout, AboutActivity.class);
    }

    @Test
    public void recommendedAppsListTheServersAppsAndOpenTheBrandsMarket() throws Exception {
        signedIn();
        // Brand and manufacturer decide which market package the row's intent targets; with both
        // set to Xiaomi it goes to that brand's market.
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        MineFragment mine = MineFragmentTest.openMine();
        TuiJianActivity tuijian = MineFragmentTest.open(mine.requireActivity(), mine.rl_appfenxiang, TuiJianActivity.class);
        // The adapter is attached only once the server's list arrives, so the test polls for it
        // instead of reading right after launch.
        await(() -> tuijian.recyclerView.getAdapter() != null);
        assertEquals(1, tuijian.recyclerView.getAdapter().getItemCount()); // this app's own entry is left out
        android.view.View row = TiXianActivityTest.row(tuijian.recyclerView, 0);
        assertEquals("计步宝", TiXianActivityTest.text(row, R.id.tv_name_item_tui));

        Intent market = MineFragmentTest.clickAndNext(row);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.steps", market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());

        // A brand without its own market goes to an installed general one, or with none installed,
        // to whichever market app the phone has.
        ShadowBuild.setBrand("samsung");
        // A samsung brand with no general market installed yields an intent with no package set,
        // so any market app can handle it.
        assertNull(MineFragmentTest.clickAndNext(row).getPackage());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.android.qqdownloader";
        // Installing this package in the shadow package manager makes it the general market that
        // the next click targets.
        shadowOf(context.getPackageManager()).installPackage(qq);
        assertEquals("com.tencent.android.qqdownloader", MineFragmentTest.clickAndNext(row).getPackage());
    }

    @Test
    public void aboutShowsTheVersionAndLogoutEndsTheSession() throws Exception {
        signedIn();
        AboutActivity about = openAbout();
        // The expected label is built from the package manager's versionName, so the check holds
        // for any build version.
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertEquals("V " + version, about.versionText.getText().toString());

        LogoutSubscriber subscriber = new LogoutSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            // The exit button opens a dialog; its logout button both ends the session and starts
            // the login screen.
            about.exitButton.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            Intent next = MineFragmentTest.clickAndNext(dialog.findViewById(R.id.buttonlogout));
            assertEquals(LoginWXActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, subscriber.received);
            // Logout also dismisses the dialog.
            assertFalse(dialog.isShowing());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Logout writes empty strings rather than removing the keys: get returns "" and not the
        // null default.
        assertEquals("", AppUtils.get(context, "token", null));
        assertEquals("", AppUtils.get(context, "userId", null));
        assertTrue(about.isFinishing());
    }

    @Test
    public void cancelAccountNeedsInputThenClearsTheSession() throws Exception {
        BackendServer.User user = signedIn();
        AboutActivity about = openAbout();
        LogOutActivity cancel = MineFragmentTest.open(about, about.cancelAccountButton, LogOutActivity.class);
        // With empty input the click is ignored. The single /cancel counted below shows that this
        // click sent nothing.
        cancel.confirmButton.performClick(); // empty input: nothing is sent
        // Typing and then clearing the field drives the text watcher back to empty, which leaves
        // the button not clickable.
        cancel.accountInput.setText("x");
        cancel.accountInput.setText("");
        assertFalse(cancel.confirmButton.isClickable());

        // Entering the signed-in user's own id is what makes the button clickable.
        cancel.accountInput.setText(user.userId);
        assertTrue(cancel.confirmButton.isClickable());
        LogoutSubscriber subscriber = new LogoutSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            cancel.confirmButton.performClick();
            // The cancel request completes asynchronously, and the screen finishes only after
            // handling the reply, so the test polls.
            await(cancel::isFinishing);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.received);
        // Exactly one /cancel reached the server. It carried the session token as a bearer header,
        // and the server dropped that user afterwards.
        assertEquals(1, server.received.stream().filter(r -> r.path.equals("/cancel")).count());
        assertEquals("Bearer " + user.token, server.last("/cancel").headers.get("authorization"));
        assertFalse(server.users.containsKey(user.token));
        assertEquals("", AppUtils.get(context, "token", null));
        assertEquals("", AppUtils.get(context, "userId", null));
        assertEquals(LoginWXActivity.class.getName(),
                shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOpensTheChooser() {
        // Installs an app that can take the share intent before the share button is clicked.
        MineFragmentTest.installShareTarget();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Intent chooser = MineFragmentTest.clickAndNext(share.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, so the type and text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("睡觉赚钱每日无门槛提现 https://www.pgyer.com/demoapp", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
