/*
 * Drives the home tab's wallpaper buttons and checks what they leave: layer files in the app's
 * external files dirs, a JSON settings string in default shared preferences under
 * ImageWallpaperService.ACTION_UPDATE, and the live wallpaper picker intent naming a service. The
 * static helpers are public so ImageWallpaperServiceTest can reuse them. The camera buttons
 * request the CAMERA permission, and a picker must open only after it is granted.
 */
package com.calvaria.toushi.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.activity.MainActivity;
import com.calvaria.toushi.fragment.HomeFragment;
import com.calvaria.toushi.wallpapers.image.ImageWallpaperService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The home screen's wallpaper buttons: 3D layers, a picked image, the two camera wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class HomeWallpaperTest extends BackendTestBase {

    /**
     * Idling after setup runs posted startup work before a test clicks anything.
     */
    public static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The last activity started since the previous call (null when none). */
    public static Intent lastStarted(Activity activity) {
        // Robolectric's getNextStartedActivity takes the most recent start; the loop then empties
        // the rest, so the next call sees only newer starts.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return last;
    }

    public static void assertNoPicker(Intent intent) {
        // Passes both when nothing was started and when something other than the picker was
        // started.
        assertTrue(intent == null || !WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction()));
    }

    /**
     * The picker must name the given service class through its live wallpaper component extra.
     */
    public static void assertPicker(Intent intent, Class<?> service) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(service.getName(), component.getClassName());
    }

    /**
     * Reads the whole named asset, so tests can compare copied files byte for byte.
     */
    public static byte[] asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * The empty default makes the JSONObject constructor throw when nothing was stored, so a test
     * fails instead of reading missing settings.
     */
    public static JSONObject storedSettings(Context context) throws Exception {
        return new JSONObject(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(ImageWallpaperService.ACTION_UPDATE, ""));
    }

    /**
     * The button must copy the three layer assets into the external three-d dir, store their
     * absolute paths in asset order and store the factors -0.4, 10 and 0.9.
     */
    @Test
    public void threeDButtonCopiesTheLayersAndOpensThePicker() throws Exception {
        signedIn();
        MainActivity main = home();
        main.homeFragment.threeDButton.performClick();

        File dir = main.getExternalFilesDir("three-d");
        String[] names = {"l1.webp", "l2.webp", "l3.png"};
        JSONObject stored = storedSettings(context);
        JSONArray images = stored.getJSONArray("images");
        JSONArray factors = stored.getJSONArray("factors");
        assertEquals(3, images.length());
        for (int i = 0; i < 3; i++) {
            File layer = new File(dir, names[i]);
            assertArrayEquals(asset(context, names[i]), Files.readAllBytes(layer.toPath()));
            assertEquals(layer.getAbsolutePath(), images.getString(i));
        }
        assertEquals(-0.4, factors.getDouble(0), 1e-6);
        assertEquals(10.0, factors.getDouble(1), 1e-6);
        assertEquals(0.9, factors.getDouble(2), 1e-6);
        assertPicker(lastStarted(main), ImageWallpaperService.class);
    }

    @Test
    public void pickedImageIsSavedAndApplied() throws Exception {
        signedIn();
        MainActivity main = home();
        main.homeFragment.pickImageButton.performClick();
        // The button must ask for a document with ACTION_OPEN_DOCUMENT and wait for a result.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());

        byte[] picture = asset(context, "l3.png");
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content resolver shadow serves the asset bytes for the picked URI, and receiveResult
        // delivers that URI as an OK result.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();

        // The pick must be stored as a single image, a copy in the external wallpapers dir with
        // the same bytes as the picked file.
        JSONArray images = storedSettings(context).getJSONArray("images");
        assertEquals(1, images.length());
        File saved = new File(images.getString(0));
        assertEquals(main.getExternalFilesDir("wallpapers"), saved.getParentFile());
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertPicker(lastStarted(main), ImageWallpaperService.class);
    }

    /**
     * The first camera button must show a dialog and request only CAMERA, without opening the
     * picker yet.
     */
    @Test
    public void cameraButtonsAskForThePermissionThenOpenThePicker() throws Exception {
        signedIn();
        MainActivity main = home();
        HomeFragment home = main.homeFragment;
        home.liveWallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNoPicker(lastStarted(main));

        // The grant is recorded with the application shadow as well as delivered as a result,
        // because the second button checks the permission directly.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant the back-camera button's picker opens with WallpaperService.
        assertPicker(lastStarted(main), WallpaperService.class);

        // Granted already: the front-camera button goes straight to its picker.
        home.liveWallpaperQianButton.performClick();
        assertPicker(lastStarted(main), WallpaperServiceQian.class);
    }

    /**
     * The permission is never granted here; a denied result must show the camera permission toast
     * and open no picker.
     */
    @Test
    public void refusedCameraPermissionShowsTheToast() throws Exception {
        signedIn();
        MainActivity main = home();
        main.homeFragment.liveWallpaperQianButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();

        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        assertNoPicker(lastStarted(main));
    }
}
