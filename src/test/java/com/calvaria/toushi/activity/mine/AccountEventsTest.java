package com.calvaria.toushi.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.anythink.banner.api.ATBannerView;
import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.ADSpActivity;
import com.calvaria.toushi.activity.LoginWXActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.main.core.AdConfig;
import app.model.holder.Settings;
import app.util.AppUtils;
import backend.BackendServer;

/** Logout (about screen) and account cancellation post the Settings event on the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AccountEventsTest extends BackendTestBase {

    public static class SettingsSubscriber {
        public final List<Settings> received = new ArrayList<>();

        @Subscribe
        public void onSettings(Settings event) {
            received.add(event);
        }
    }

    public SettingsSubscriber subscriber = new SettingsSubscriber();

    @Before
    public void register() {
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void logoutClearsTheSessionAndPostsSettings() {
        signedIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdConfig.adPlacements.get(3).getBanner(),
                ((ATBannerView) about.bannerContainer.getChildAt(0)).placementId);

        about.exitButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buttonlogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.received.size());
        assertEquals(LoginWXActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppUtils.get(context, "token", "x"));
        assertEquals("", AppUtils.get(context, "userId", "x"));
        assertTrue(about.isFinishing());
        assertFalse(dialog.isShowing());
        // The emptied token sends the next start to the login screen.
        ADSpActivity launcher = Robolectric.buildActivity(ADSpActivity.class).setup().get();
        assertEquals(LoginWXActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAccountNeedsInputThenPostsSettingsAfterTheServerCancels() throws Exception {
        BackendServer.User user = signedIn();
        LogOutActivity screen = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("/cancel"));

        screen.accountInput.setText("13800000000");
        screen.confirmButton.performClick();
        await(() -> screen.isFinishing());

        assertEquals("Bearer " + user.token, server.last("/cancel").headers.get("authorization"));
        assertFalse(server.users.containsKey(user.token));
        assertEquals(1, subscriber.received.size());
        assertEquals(LoginWXActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppUtils.get(context, "token", "x"));
    }
}
