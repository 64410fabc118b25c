package common.app.core.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Decodes a layer's file; quality 2 keeps the full size, each step below halves it.
public class ImageSource {
    public final int quality;

    public ImageSource(int quality) {
        this.quality = quality;
    }

    public Bitmap load(ImageItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 1 at quality 2 or more, 2 at 1, 4 at 0; each side decodes at
        // 1/inSampleSize.
        options.inSampleSize = 1 << Math.max(0, 2 - quality);
        return BitmapFactory.decodeFile(item.path, options);
    }
}
