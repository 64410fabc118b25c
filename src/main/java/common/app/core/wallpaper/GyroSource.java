package common.app.core.wallpaper;

// Tilt of the phone (radians, within +-MAX_ANGLE) summed from the gyroscope's turns; x is about the
// screen's x axis, y about its y axis. Higher quality eases more; recenter drifts back to level.
public class GyroSource {
    public static final float MAX_ANGLE = 0.5f;

    public final boolean recenter;
    public final int quality;
    public float targetX, targetY;
    /**
     * volatile because the renderer thread reads x and y.
     */
    public volatile float x, y;

    public GyroSource(boolean recenter, int quality) {
        this.recenter = recenter;
        this.quality = quality;
    }

    public void update(float dx, float dy) {
        targetX = clamp(targetX + dx);
        targetY = clamp(targetY + dy);
        if (recenter) {
            // Applied per reading: after 50 readings about 36% of the tilt is left (0.98^50).
            targetX *= 0.98f;
            targetY *= 0.98f;
        }
        // Each reading moves x 1/(quality + 1) of the way to the target: quality 0 jumps, quality
        // 3 moves a quarter.
        x += (targetX - x) / (quality + 1);
        y += (targetY - y) / (quality + 1);
    }

    private static float clamp(float v) {
        return Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, v));
    }
}
