package common.app.core.wallpaper;

// One layer: an image file and how much larger than the screen it is drawn (0.2 = 20%).
public class ImageItem {
    public final String path;
    /**
     * Drawn at 1 + extraScale times the size that just covers the screen.
     */
    public final float extraScale;

    public ImageItem(String path, float extraScale) {
        this.path = path;
        this.extraScale = extraScale;
    }
}
