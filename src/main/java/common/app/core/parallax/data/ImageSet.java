package common.app.core.parallax.data;

import common.app.core.wallpaper.ImageItem;

import java.util.ArrayList;
import java.util.List;

// The layers an engine draws: images, one factor each, and the speed that turns tilt into offset.
public class ImageSet {
    public final List<ImageItem> images = new ArrayList<>();
    /**
     * Not derived from images; callers keep both counts in step, and reset zeroes only imageCount.
     */
    public int imageCount;
    public final List<Float> factors = new ArrayList<>();
    public int factorCount;
    public float speed;

    // Drops the images; factors and speed are left to the caller.
    public void reset() {
        images.clear();
        imageCount = 0;
    }
}
