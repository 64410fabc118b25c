package common.app.core.parallax.data;

import java.util.ArrayList;
import java.util.List;

// Settings of a parallax wallpaper: layer image paths, one factor per layer, distance and extraScale.
public class WallpaperConfig {
    /**
     * images and factors pair by index; their lengths are not checked against each other.
     */
    public List<String> images = new ArrayList<>();
    public List<Float> factors = new ArrayList<>();
    // 0 or below: the engine's default distance.
    public int distance;
    // Negative: the engine's default extra scale.
    public float extraScale = -1f;

    public void addImage(String path) {
        images.add(path);
    }

    public void addFactor(float factor) {
        factors.add(factor);
    }
}
