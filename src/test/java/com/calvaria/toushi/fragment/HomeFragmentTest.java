/*
 * Tests the home tab by starting the launcher screen, following the intent it starts into
 * MainActivity, and driving the HomeFragment it hosts against the fake backend from
 * BackendTestBase. Each test signs a user in first and then checks dialogs, stored values,
 * download requests or started intents. The update tests share confirmUpdate, which returns the
 * DownloadManager id that a test then sends in a completion broadcast.
 */
package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.ADSpActivity;
import com.calvaria.toushi.activity.MainActivity;
import com.youth.banner.holder.BannerImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import app.toolkit.ClickGuard;
import app.util.AppUtils;
import backend.BackendServer;

/** The home tab of the main screen, started from the launcher with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends BackendTestBase {

    /**
     * Set by startHome; kept so tests can read the application's started activities after the
     * fragment has been returned.
     */
    private MainActivity main;

    /**
     * Runs the launcher through its full lifecycle, takes the intent it started and builds
     * MainActivity from that intent. The main screen therefore receives whatever extras the
     * launcher puts on it.
     */
    private HomeFragment startHome() throws Exception {
        ADSpActivity launcher = Robolectric.buildActivity(ADSpActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        return main.homeFragment;
    }

    /**
     * Casts the view with the given id to TextView, so the id must exist in the dialog's layout
     * and name a text view.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The await condition needs both the server's record of the sign and a dialog, since the
     * request and the dialog arrive in separate steps; idling the main looper afterwards runs
     * posted UI work before the button is read.
     */
    @Test
    public void signVideoSignsIn() throws Exception {
        BackendServer.User user = signedIn();
        HomeFragment home = startHome();
        // Zeroes ClickGuard's stored click time before the click.
        ClickGuard.lastClickTime = 0;
        home.signButton.performClick();
        await(() -> user.lastSign != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The sign request must carry the user's token as its authorization header, and the stored
        // gold must equal the server's SIGN_GOLD.
        assertEquals(user.token, server.last("/user/sign").headers.get("authorization"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("签到成功", text(dialog, R.id.sign_text));
        assertEquals("今日已签到", home.signButton.getText().toString());
        assertFalse(home.signButton.isClickable());
        assertEquals(BackendServer.SIGN_GOLD, AppUtils.get(context, "goldNum", 0));
        assertEquals(true, AppUtils.get(context, "sign", false));
    }

    /**
     * Native graphics give the banner's bitmap real pixels, which assertShowsPicture compares with
     * the served picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerShowsTheServersFirstPicture() throws Exception {
        signedIn();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, from which the
        // current page's holder can be fetched.
        ViewPager2 pages = startHome().banner.getViewPager2();
        RecyclerView list = (RecyclerView) pages.getChildAt(0);
        BannerImageHolder[] shown = new BannerImageHolder[1];
        // The holder stays null until the page is laid out, so the lambda stores it in a
        // one-element array to make it readable after await returns.
        await(() -> (shown[0] = (BannerImageHolder) list.findViewHolderForAdapterPosition(pages.getCurrentItem())) != null
                && shown[0].imageView.getDrawable() != null);
        assertShowsPicture("/toushishouji/pic/1.jpg", ((BitmapDrawable) shown[0].imageView.getDrawable()).getBitmap());
    }

    /**
     * The notice is set before startHome because the fragment's startup request is what fetches
     * it.
     */
    @Test
    public void noticeFromServerShowsItsDialog() throws Exception {
        signedIn();
        server.notice = "今晚十点维护";
        startHome();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("公告", text(dialog, R.id.title));
        assertEquals("今晚十点维护", text(dialog, R.id.tv_content));
        // The cancel button must close the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the home tab with an update URL at the server and confirms the update dialog. */
    private long confirmUpdate() throws Exception {
        // The update URL is set before the fragment starts, so the update check sees it and shows
        // the dialog.
        signedIn();
        server.updateUrl = "https://cdn.wallpaper-app.example/toushi.apk";
        startHome();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本，是否更新？", text(dialog, R.id.permiss_message));
        dialog.findViewById(R.id.go_auth).performClick();
        // Confirming must queue exactly one download request.
        assertEquals(1, downloads().getRequestCount());
        // The query returns every queued download; with exactly one queued, the first row holds
        // the id of this request.
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        cursor.moveToFirst();
        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    /**
     * The shadow of the context's DownloadManager records each request by id, so the update tests
     * can read and change them.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void updateDialogConfirmStartsTheDownload() throws Exception {
        // The request must download the served URL into a file whose path ends in zlzq.apk.
        DownloadManager.Request request = downloads().getRequest(confirmUpdate());
        assertEquals("https://cdn.wallpaper-app.example/toushi.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/zlzq.apk"));
    }

    /**
     * Sets the shadow status to successful, then sends the completion broadcast with the request's
     * id; idling the main looper lets the receiver run.
     */
    @Test
    public void completedDownloadOpensTheInstaller() throws Exception {
        long id = confirmUpdate();
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        // Other starts may sit in the application's queue, so this walks the queue until it meets
        // a VIEW intent or the queue is empty.
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        // The install intent must carry the APK MIME type and point at the downloaded zlzq.apk.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/zlzq.apk"));
    }

    /**
     * The same broadcast with a failed status must show the failure toast.
     */
    @Test
    public void failedDownloadSaysSoAndInstallsNothing() throws Exception {
        long id = confirmUpdate();
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // Drains the whole started-activity queue and fails on any VIEW intent, so no installer
        // opens.
        for (Intent started; (started = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }
}
