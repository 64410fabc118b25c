/*
 * Runs a live wallpaper that draws a configurable set of layered images through a renderer fed by
 * gyro and image sources. applySettings serialises a WallpaperConfig to JSON in default
 * SharedPreferences. It then either tells an already active wallpaper to reload through a local
 * broadcast, or opens the system picker for this service. Each ImageEngine rebuilds its ImageSet
 * from that saved JSON in loadState, both on create and on every broadcast. The engine registers
 * its motion sensor only while visible. The service's onCreate must run first, because engines use
 * its broadcast manager and preferences.
 */
package com.calvaria.toushi.wallpapers.image;

import common.app.core.wallpaper.BaseWallpaperService;
import common.app.core.wallpaper.ImageFilter;
import common.app.core.wallpaper.ImageItem;
import common.app.core.wallpaper.ImageRenderer;
import common.app.core.wallpaper.ImageSource;
import common.app.core.wallpaper.GyroSource;
import common.app.core.parallax.data.ImageSet;
import common.app.core.parallax.data.SensorListener;
import common.app.core.parallax.data.WallpaperConfig;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWallpaperService extends BaseWallpaperService {

    /**
     * Serves both as the preference key for the saved JSON and as the local broadcast action that
     * makes a running engine reload it.
     */
    public static final String ACTION_UPDATE = ImageWallpaperService.class.getName();

    public LocalBroadcastManager localBroadcastManager;
    public SharedPreferences preferences;

    /**
     * Does nothing when the config has no images. Otherwise it saves first, so a receiver's
     * loadState reads the new value; apply() updates the in-memory preferences at once even though
     * the disk write is deferred.
     */
    public static void applySettings(Context context, WallpaperConfig config) {
        if (config.images == null || config.images.isEmpty())
            return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String value = stringifyState(config);
        preferences.edit().putString(ACTION_UPDATE, value).apply();

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ImageWallpaperService.class);

        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // If this service is already the active live wallpaper, running engines reload through the
        // broadcast. Otherwise the picker opens with this service preselected, and a newly created
        // engine loads the saved config in its onCreate.
        if (wallpaperInfo != null && wallpaperInfo.getComponent().equals(componentName)) {
            LocalBroadcastManager lm = LocalBroadcastManager.getInstance(context);
            lm.sendBroadcast(new Intent(ACTION_UPDATE));
        } else {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set in the service's onCreate, before any engine exists, because ImageEngine reads both
        // fields.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    public class ImageEngine extends BaseEngine implements SensorListener.Callback {
        /**
         * Reloads the saved config on each ACTION_UPDATE broadcast, which applySettings sends
         * after saving.
         */
        public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadState();
            }
        };

        public final ImageSet imageSet = new ImageSet();

        public SensorListener sensorListener;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Launcher offset callbacks are turned off for this engine.
            setOffsetNotificationsEnabled(false);

            // Only built here; the listener is registered and unregistered in onVisibilityChanged.
            sensorListener = new SensorListener(getApplicationContext(), 60, this);

            resetState();
            // Set before loadState and before the GyroSource and ImageSource below, which take it
            // as an argument.
            quality = 2;
            loadState();

            resetState();

            // The gyro, source and filter are created only when not already set. A new renderer is
            // built on every create around the engine's own imageSet.
            if (gyro == null) {
                gyro = new GyroSource(true, quality);
            }

            if (source == null) {
                source = new ImageSource(quality);
            }

            if (filter == null) {
                filter = new ImageFilter();
            }

            renderer = new ImageRenderer(imageSet, gyro, source, filter);
            renderer.start();
            renderer.running = true;
            renderer.setMode(0);

            // Registered last, after imageSet and renderer exist, so a reload broadcast can only
            // reach a fully built engine.
            IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE);
            localBroadcastManager.registerReceiver(updateReceiver, intentFilter);
        }

        @Override
        public void onDestroy() {
            // The receiver is removed first so no loadState arrives during teardown. Sensors and
            // image data are cleared before the base engine is destroyed.
            localBroadcastManager.unregisterReceiver(updateReceiver);

            if (sensorListener != null) {
                sensorListener.unregister();
            }

            imageSet.reset();
            imageSet.factors.clear();

            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (sensorListener == null)
                return;

            if (visible) {
                // The registered flag stops a second registration when visible is reported true
                // twice. With integer division, a rate of 60 gives a period of 16666 microseconds.
                if (!sensorListener.registered) {
                    // sampling period in microseconds derived from the rate
                    sensorListener.sensorManager.registerListener(sensorListener.eventListener,
                            sensorListener.sensor, 1000000 / sensorListener.rate);
                    sensorListener.registered = true;
                }
            } else {
                sensorListener.unregister();
            }
        }

        /**
         * Returns without changing anything when the saved JSON fails to parse or lists no images,
         * so the current image set stays.
         */
        public final void loadState() {
            String value = preferences.getString(ACTION_UPDATE, "");
            WallpaperConfig state = parseState(value);
            if (state == null || state.images == null || state.images.isEmpty())
                return;

            int speed = state.distance;
            // optInt gives 0 for a missing distance, which falls back to 20. That gives speed 0.03
            // + 20 × 0.003 = 0.09; a distance of 10 gives 0.06.
            if (speed <= 0)
                speed = 20;

            imageSet.speed = 0.03f + speed * 0.003f;

            float scalar = 0.2f;
            // A missing extraScale parses as NaN, and NaN >= 0 is false, so the 0.2 default is
            // kept; a negative scale also keeps it.
            if (state.extraScale >= 0)
                scalar = state.extraScale;

            List<ImageItem> imagesList = new ArrayList<>();
            List<Float> factorList = new ArrayList<>();

            // One factor per image. Missing factors default to 1.0, and extras are ignored: 3
            // images with factors [0.5, 0.8] give [0.5, 0.8, 1.0].
            for (int i = 0; i < state.images.size(); i++) {
                float factor = 1.0f;
                if (state.factors != null && i < state.factors.size()) {
                    factor = state.factors.get(i);
                }

                factorList.add(factor);

                String imagePath = state.images.get(i);
                imagesList.add(new ImageItem(imagePath, scalar));
            }

            // Images and factors are replaced as whole lists, and both counts are updated to match
            // before refresh() is called.
            imageSet.reset();
            imageSet.images.addAll(imagesList);
            imageSet.imageCount = imageSet.images.size();

            imageSet.factors.clear();
            imageSet.factors.addAll(factorList);
            imageSet.factorCount = imageSet.factors.size();

            refresh();
        }
    }

    /**
     * Reads the keys that stringifyState writes. Any exception, including malformed JSON or a
     * non-number factor, is caught and gives null, which loadState treats as nothing to load.
     */
    private static WallpaperConfig parseState(String data) {
        WallpaperConfig ret = null;

        try {
            ret = new WallpaperConfig();

            JSONObject rootObject = new JSONObject(data);

            ret.distance = rootObject.optInt("distance");
            // optDouble yields NaN when the key is absent; loadState relies on that to keep its
            // default scale.
            ret.extraScale = (float) rootObject.optDouble("extraScale");

            JSONArray imagesArray = rootObject.optJSONArray("images");
            if (imagesArray != null) {
                for (int i = 0; i < imagesArray.length(); i++) {
                    String imagePath = imagesArray.getString(i);
                    ret.addImage(imagePath);
                }
            }

            JSONArray factorsArray = rootObject.optJSONArray("factors");
            if (factorsArray != null) {
                for (int i = 0; i < factorsArray.length(); i++) {
                    float factor = (float) factorsArray.getDouble(i);
                    ret.addFactor(factor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    /**
     * Writes images and factors only when their lists are non-null, and always writes distance and
     * extraScale. A factor that fails to convert is skipped, so the factors array can be shorter
     * than the list.
     */
    private static String stringifyState(WallpaperConfig state) {
        JSONObject rootObject = new JSONObject();
        if (state.images != null) {
            JSONArray imagesArray = new JSONArray();
            for (String imagePath : state.images) {
                imagesArray.put(imagePath);
            }

            try {
                rootObject.put("images", imagesArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (state.factors != null) {
            JSONArray factorsArray = new JSONArray();
            for (Float factor : state.factors) {
                try {
                    factorsArray.put(factor.doubleValue());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            try {
                rootObject.put("factors", factorsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            rootObject.put("distance", state.distance);
            rootObject.put("extraScale", state.extraScale);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootObject.toString();
    }
}
