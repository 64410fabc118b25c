/*
 * Runs ImageWallpaperService's engine on a SurfaceHolder proxy whose lockCanvas draws into a 320
 * by 470 bitmap, and gives it settings through applySettings or as raw JSON under the same
 * preference key. Tests read the engine's imageSet (speed, counts, per-layer scale and factors)
 * and its renderer bitmaps after onCreate and onSurfaceCreated. They also check that an active
 * wallpaper reloads when the home tab applies layers, and that the gyroscope listener is
 * registered only while the wallpaper is visible. Each test destroys the engines it starts.
 */
package com.calvaria.toushi.wallpapers.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.activity.MainActivity;
import com.calvaria.toushi.wallpapers.HomeWallpaperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import common.app.core.parallax.data.WallpaperConfig;

/** The parallax engine: loads the stored layers, reloads on update, follows visibility with its sensor. */
@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperServiceTest extends BackendTestBase {

    /** The surface: the engine's frames are drawn on this bitmap. */
    public final Bitmap surface = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    /**
     * The proxy answers lockCanvas with a new Canvas on the bitmap and every other call with null;
     * null cannot unbox, so the engine may only call holder methods that return void or an object.
     */
    public final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
            new Class<?>[]{SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas(surface) : null);

    /**
     * onCreate runs before onSurfaceCreated, the order in which the engine receives them.
     */
    public ImageWallpaperService.ImageEngine startEngine() {
        ImageWallpaperService.ImageEngine engine = (ImageWallpaperService.ImageEngine)
                Robolectric.setupService(ImageWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(holder);
        return engine;
    }

    /**
     * Writes the asset into the cache dir under its own name, overwriting any earlier copy, and
     * returns the path to store as a layer.
     */
    public String layer(String asset) throws Exception {
        File file = new File(context.getCacheDir(), asset);
        Files.write(file.toPath(), HomeWallpaperTest.asset(context, asset));
        return file.getAbsolutePath();
    }

    /** applySettings is called from a screen (it may start the picker). */
    public android.app.Activity screen() {
        // A plain activity built through setup is enough to host applySettings.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /**
     * commit writes synchronously, so an engine created right after reads this JSON.
     */
    public void store(String json) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ImageWallpaperService.ACTION_UPDATE, json).commit();
    }

    /**
     * One factor for two images checks that the missing factor is filled in.
     */
    @Test
    public void engineLoadsTheStoredLayers() throws Exception {
        WallpaperConfig config = new WallpaperConfig();
        config.addImage(layer("l1.webp"));
        config.addImage(layer("l3.png"));
        config.addFactor(-0.4f);
        config.distance = 10;
        config.extraScale = 0.5f;
        ImageWallpaperService.applySettings(screen(), config);

        ImageWallpaperService.ImageEngine engine = startEngine();
        // Speed grows with distance: 0.03 + 10 × 0.003 = 0.06.
        assertEquals(0.03f + 10 * 0.003f, engine.imageSet.speed, 1e-6);
        assertEquals(2, engine.imageSet.imageCount);
        assertEquals(config.images.get(1), engine.imageSet.images.get(1).path);
        assertEquals(0.5f, engine.imageSet.images.get(0).extraScale, 1e-6);
        // A layer without a factor gets 1.0.
        assertEquals(Arrays.asList(-0.4f, 1.0f), engine.imageSet.factors);
        assertEquals(2, engine.imageSet.factorCount);
        // Each of the two layers must have a bitmap loaded by the time onSurfaceCreated returns.
        assertNotNull(engine.renderer.bitmaps[0]);
        assertNotNull(engine.renderer.bitmaps[1]);
        engine.onDestroy();
    }

    @Test
    public void missingOrNegativeDistanceAndScaleTakeTheDefaults() throws Exception {
        // With no settings stored the engine starts with zero images.
        ImageWallpaperService.ImageEngine empty = startEngine();
        assertEquals(0, empty.imageSet.imageCount);
        empty.onDestroy();

        store("{\"images\":[\"" + layer("l3.png") + "\"]}");
        ImageWallpaperService.ImageEngine missing = startEngine();
        // Without distance or extraScale the engine uses speed 0.09 and layer scale 0.2, and gives
        // the lone layer the factor 1.0.
        assertEquals(0.09f, missing.imageSet.speed, 1e-6);
        assertEquals(0.2f, missing.imageSet.images.get(0).extraScale, 1e-6);
        assertEquals(Arrays.asList(1.0f), missing.imageSet.factors);
        missing.onDestroy();

        WallpaperConfig config = new WallpaperConfig();
        config.addImage(layer("l3.png"));
        // Negative distance and scale must give the same 0.09 speed and 0.2 scale as missing ones.
        config.distance = -5;
        config.extraScale = -2f;
        ImageWallpaperService.applySettings(screen(), config);
        ImageWallpaperService.ImageEngine negative = startEngine();
        assertEquals(0.09f, negative.imageSet.speed, 1e-6);
        assertEquals(0.2f, negative.imageSet.images.get(0).extraScale, 1e-6);
        negative.onDestroy();
    }

    /** A frame the engine draws now. */
    public Bitmap frame(ImageWallpaperService.ImageEngine engine) {
        // Holds the renderer's monitor while drawing and copying, so another draw that locks the
        // renderer cannot change the surface before the copy is made.
        synchronized (engine.renderer) {
            engine.renderer.drawFrame();
            return surface.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /**
     * Native graphics are needed for real pixels in the frame comparison below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activeWallpaperReloadsWhenTheHomeScreenAppliesLayers() throws Exception {
        signedIn();
        // With this permission granted, setWallpaperComponent makes ImageWallpaperService the
        // active live wallpaper.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(context).setWallpaperComponent(
                new ComponentName(context, ImageWallpaperService.class));
        store("{\"images\":[\"" + layer("l3.png") + "\"]}");
        ImageWallpaperService.ImageEngine engine = startEngine();
        assertEquals(1, engine.imageSet.imageCount);

        MainActivity main = HomeWallpaperTest.home();
        // Empties earlier starts so the check after the click sees only what the click started.
        HomeWallpaperTest.lastStarted(main);
        main.homeFragment.threeDButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With the service already active, the click must update the running engine in place: no
        // picker, three images, the 3D factors and three bitmaps.
        HomeWallpaperTest.assertNoPicker(HomeWallpaperTest.lastStarted(main));
        assertEquals(3, engine.imageSet.imageCount);
        assertEquals(Arrays.asList(-0.4f, 10.0f, 0.9f), engine.imageSet.factors);
        assertEquals(3, engine.renderer.bitmaps.length);

        // A turn of the phone (0.5 rad/s about y for one second) moves layer 2's disc to the right.
        Bitmap before = frame(engine);
        // Two events one second apart at 0.5 rad/s about y give the turn; the first event's
        // timestamp is the start it is measured from.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        for (long second = 1; second <= 2; second++) {
            engine.sensorListener.eventListener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[]{0, 0.5f, 0}).setTimestamp(second * 1_000_000_000L).build());
        }
        // The pixel at (90, 150) must change from rgb(60, 180, 80) before the turn to rgb(40, 90,
        // 200) after it.
        Bitmap after = frame(engine);
        // (90, 150) is on the disc's left side before the turn and on the backdrop after it.
        assertArrayEquals(new int[]{Color.rgb(60, 180, 80), Color.rgb(40, 90, 200)},
                new int[]{before.getPixel(90, 150), after.getPixel(90, 150)});
        engine.onDestroy();
    }

    @Test
    public void sensorIsRegisteredOnlyWhileVisible() {
        // The gyroscope is added to the sensor manager's shadow so the engine has a sensor to
        // register with.
        SensorManager sensors = context.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ImageWallpaperService.ImageEngine engine = startEngine();
        SensorEventListener listener = engine.sensorListener.eventListener;
        // Creating the engine must not register the listener; only showing it does.
        assertFalse(shadowOf(sensors).hasListener(listener));

        engine.onVisibilityChanged(true);
        // A second show in a row must not add a second listener.
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(sensors).hasListener(listener));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Hiding must unregister, showing again must register again, and destroy must unregister.
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensors).hasListener(listener));
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(sensors).hasListener(listener));
        engine.onDestroy();
        assertFalse(shadowOf(sensors).hasListener(listener));
    }
}
