package common.app.core.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

// Wallpaper service whose engines draw an ImageSet through an ImageRenderer moved by a GyroSource.
public abstract class BaseWallpaperService extends WallpaperService {

    public class BaseEngine extends Engine {
        public int quality;
        public GyroSource gyro;
        public ImageSource source;
        public ImageFilter filter;
        public ImageRenderer renderer;

        // Stops the renderer and drops the pipeline so that the caller builds it anew.
        public void resetState() {
            if (renderer != null) {
                // Clearing running only pauses drawing; the interrupt is what ends run().
                renderer.running = false;
                renderer.interrupt();
            }
            renderer = null;
            gyro = null;
            source = null;
            filter = null;
        }

        // Makes the renderer take the ImageSet again; before it exists there is nothing to do.
        public void refresh() {
            if (renderer != null) {
                renderer.reload();
            }
        }

        // SensorListener.Callback (implemented by the subclasses): the phone turned by dx, dy radians.
        public void onRotation(float dx, float dy) {
            if (gyro != null) {
                gyro.update(dx, dy);
            }
            if (renderer != null) {
                // Marks dirty so a renderer in mode 0 draws the new angle.
                renderer.dirty = true;
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (renderer != null) {
                renderer.setHolder(holder);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (renderer != null) {
                // Runs before super; setHolder waits for a drawFrame in progress, so nothing draws
                // to the surface after this returns.
                renderer.setHolder(null);
            }
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (renderer != null) {
                // A hidden wallpaper stops drawing; dirty makes it draw once it shows again.
                renderer.running = visible;
                renderer.dirty = true;
            }
        }

        @Override
        public void onDestroy() {
            // Ends the renderer thread before the engine goes.
            resetState();
            super.onDestroy();
        }
    }
}
