/*
 * Creates the engine of each camera wallpaper service and runs it through create, show, hide, show
 * and destroy. ShadowCamera's last opened id shows which camera was opened, and the camera
 * shadow's previewing and released flags show its state. The supplier reads the engine's camera
 * field again on each call, because the engine replaces and clears it as it goes.
 */
package com.calvaria.toushi.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.calvaria.toushi.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.function.Supplier;

/** The two camera wallpapers hold their camera (back 0, front 1) only while shown. */
@RunWith(RobolectricTestRunner.class)
public class CameraWallpaperTest extends BackendTestBase {

    @Test
    public void backAndFrontCameraFollowTheWallpaper() {
        // The back-camera service must open camera 0, and the front-camera service below must open
        // camera 1.
        WallpaperService.CameraEngine back = (WallpaperService.CameraEngine)
                Robolectric.setupService(WallpaperService.class).onCreateEngine();
        followsVisibility(back, () -> back.camera, 0);

        WallpaperServiceQian.CameraEngine front = (WallpaperServiceQian.CameraEngine)
                Robolectric.setupService(WallpaperServiceQian.class).onCreateEngine();
        followsVisibility(front, () -> front.camera, 1);
    }

    /**
     * Expects the camera to be open and previewing after onCreate with a null holder, kept as it
     * is when shown, released and cleared when hidden, opened again with the same id when shown
     * again, and released and cleared on destroy.
     */
    public void followsVisibility(android.service.wallpaper.WallpaperService.Engine engine,
                                  Supplier<Camera> camera, int id) {
        engine.onCreate(null);
        Camera created = camera.get();
        assertEquals(id, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(created).isPreviewing());

        engine.onVisibilityChanged(true);
        Camera shown = camera.get();
        assertSame(created, shown); // the camera opened on create is kept, not opened twice
        assertTrue(shadowOf(shown).isPreviewing());

        engine.onVisibilityChanged(false);
        assertNull(camera.get());
        assertTrue(shadowOf(shown).isReleased());

        // The camera shown again may be a new object, so its id is checked again through
        // ShadowCamera.
        engine.onVisibilityChanged(true);
        Camera again = camera.get();
        assertEquals(id, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(again).isPreviewing());
        assertFalse(shadowOf(again).isReleased());

        // Destroying while shown must release the camera that was reopened.
        engine.onDestroy();
        assertNull(camera.get());
        assertTrue(shadowOf(again).isReleased());
    }
}
