package common.app.core.wallpaper;

import android.graphics.Paint;

// The paint the layers are drawn with: smooth (filtered) scaling.
public class ImageFilter {
    /**
     * Shared by every layer.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
}
