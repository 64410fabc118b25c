/*
 * Runs a live wallpaper whose engine draws the preview of the camera at index 1 onto the wallpaper
 * surface. The camera is opened on engine create and on becoming visible, and released on becoming
 * hidden or on destroy. A null camera field marks the released state; both openCamera and
 * closeCamera check it, so repeated visibility changes neither reopen a held camera nor release
 * one twice. chooseWallpaper starts the system live wallpaper chooser with this service selected.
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

public class WallpaperServiceQian extends android.service.wallpaper.WallpaperService {

    public static void chooseWallpaper(Context context) {
        Intent intent = new Intent(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, WallpaperServiceQian.class));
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
            camera = Camera.open(1);
            // Turns the shown preview 90 degrees clockwise.
            camera.setDisplayOrientation(90);
            try {
                // Binds the preview to this engine's surface; an IOException is only printed, and
                // the preview is started regardless.
                camera.setPreviewDisplay(getSurfaceHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }

        public void closeCamera() {
            if (camera != null) {

                try {
                    // Stops the preview and clears the callback before releasing. Errors are
                    // swallowed, but camera becomes null either way, so a later open starts clean.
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

            // Visible opens the camera (a no-op if onCreate already did), and hidden releases it
            // so the camera is not held while the wallpaper is off screen.
            if (visible) {
                openCamera();
            } else {
                closeCamera();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Returns the delivered buffer to the camera so it can be reused for a later frame.
            camera.addCallbackBuffer(data);
        }
    }
}
