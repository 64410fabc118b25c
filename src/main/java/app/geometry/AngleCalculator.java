package app.geometry;

import app.base.log.helper.AdLogHelper;

public final class AngleCalculator {
    public float centerX;

    public float centerY;

    public float max;

    public float min;

    // Angle of the point around the center in degrees, 0..360
    public final float angleOf(float f, float f2) {
        // A zero distance means the point is the center, where the angle is undefined.
        float sqrt = (float) Math.sqrt(AdLogHelper.squaredDistance(f2, this.centerY, f2 - this.centerY, (f - this.centerX) * (f - this.centerX)));
        if (sqrt == 0.0f) {
            return 0.0f;
        }
        float acos = ((float) Math.acos((f - this.centerX) / sqrt)) * 180.0f / 3.1415927f;
        // Points above the center map to 180..360, so the result covers a full turn.
        return f2 < this.centerY ? 360.0f - acos : acos;
    }
}
