/*
 * Runs a live wallpaper whose engine shows the preview of the camera at index 0 on the wallpaper
 * surface. The engine opens the camera when it is created and whenever the wallpaper becomes
 * visible. It releases the camera when the wallpaper is hidden or destroyed. The camera field is
 * null whenever no camera is held, so openCamera and closeCamera can be called repeatedly without
 * a double open or double release. chooseWallpaper opens the system live wallpaper picker with
 * this service preselected.
 */
package com.calvaria.toushi.wallpapers;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;

public class WallpaperService extends android.service.wallpaper.WallpaperService {

    public static void chooseWallpaper(Context context) {
        Intent intent = new Intent(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, WallpaperService.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    public class CameraEngine extends Engine implements Camera.PreviewCallback {

        public Camera camera;

        public void openCamera() {
            Log.e("TAG","开始预览");
            // The camera opened on create is still held when the wallpaper becomes visible.
            if (camera != null) {
                return;
            }
            // Opens the camera at index 0.
            camera = Camera.open(0);
            // Rotates the displayed preview 90 degrees clockwise.
            camera.setDisplayOrientation(90);
            try {
                // Preview frames are drawn straight onto the engine's wallpaper surface; on
                // IOException the error is logged and startPreview below still runs.
                camera.setPreviewDisplay(getSurfaceHolder());
            } catch (IOException e) {
                e.printStackTrace();

                Log.e("CAMERACAMERA",e.getMessage());
            }
            camera.startPreview();
        }

        public void closeCamera() {
            if (camera != null) {

                try {
                    // The preview is stopped and the callback cleared before release. Any
                    // exception is swallowed, and camera is still set to null, so the next
                    // openCamera does a fresh open.
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                } catch (Exception err) {
                    err.printStackTrace();
                }

                camera = null;
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            openCamera();
            // Touch events are enabled, but onTouchEvent only passes them on to the base class.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            closeCamera();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

        }

        @Override
        public void onVisibilityChanged(boolean visible) {

            if (visible) {
                openCamera();
            } else {
                closeCamera();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Hands the frame's buffer back to the camera's callback buffer queue so it can be
            // filled again.
            camera.addCallbackBuffer(data);
        }
    }
}
