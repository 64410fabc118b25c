package common.app.core.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import common.app.core.parallax.data.ImageSet;

// Plain stand-in renderer: a thread that draws the ImageSet's layers on the engine's surface with a
// Canvas, each layer covering the screen enlarged by its extraScale and shifted by the gyro angle
// times its factor times the set's speed (a fraction of the surface size per radian).
public class ImageRenderer extends Thread {
    public final ImageSet imageSet;
    public final GyroSource gyro;
    public final ImageSource source;
    public final ImageFilter filter;

    public volatile boolean running;
    /**
     * Starts true so the first visible frame draws.
     */
    public volatile boolean dirty = true;
    // 0: draw when dirty, 1: draw every frame (as GLSurfaceView's render modes).
    public int mode;
    public SurfaceHolder holder;

    public Bitmap[] bitmaps = new Bitmap[0];
    public float[] factors = new float[0];
    public float[] scales = new float[0];
    public float speed;

    public ImageRenderer(ImageSet imageSet, GyroSource gyro, ImageSource source, ImageFilter filter) {
        this.imageSet = imageSet;
        this.gyro = gyro;
        this.source = source;
        this.filter = filter;
        reload();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Synchronized with drawFrame, so the holder never changes during a frame.
     */
    public synchronized void setHolder(SurfaceHolder holder) {
        this.holder = holder;
        dirty = true;
    }

    // Decodes the set's images again (on the caller's thread) and takes its factors and speed.
    public synchronized void reload() {
        int n = imageSet.images.size();
        bitmaps = new Bitmap[n];
        factors = new float[n];
        scales = new float[n];
        for (int i = 0; i < n; i++) {
            ImageItem item = imageSet.images.get(i);
            bitmaps[i] = source.load(item);
            // A layer without a factor moves with factor 1.0.
            factors[i] = i < imageSet.factors.size() ? imageSet.factors.get(i) : 1.0f;
            scales[i] = 1.0f + item.extraScale;
        }
        speed = imageSet.speed;
        dirty = true;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            if (running && (mode != 0 || dirty)) {
                // Cleared before drawing, so a change during drawFrame sets it again and gets its
                // own frame.
                dirty = false;
                drawFrame();
            }
            try {
                // About 60 frames a second at most.
                sleep(16);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the thread; resetState relies on this.
                return;
            }
        }
    }

    public synchronized void drawFrame() {
        if (holder == null)
            return;
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface can't be drawn on.
        if (canvas == null)
            return;
        try {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < bitmaps.length; i++) {
                Bitmap bitmap = bitmaps[i];
                if (bitmap == null)
                    continue;
                // Cover scale times extraScale. Example: 1080 x 1920 surface, 540 x 1200 bitmap:
                // max(2, 1.6) = 2; with 0.2 it is 2.4, drawn 1296 x 2880.
                float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()) * scales[i];
                float bw = bitmap.getWidth() * scale;
                float bh = bitmap.getHeight() * scale;
                // y tilt moves layers sideways, x tilt up and down. Example: y 0.5, factor 1,
                // speed 0.1, w 1080 give 54 px.
                float left = (w - bw) / 2 + gyro.y * factors[i] * speed * w;
                float top = (h - bh) / 2 + gyro.x * factors[i] * speed * h;
                canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bw, top + bh), filter.paint);
            }
        } finally {
            // In finally so a failing draw still releases the canvas.
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
