/*
 * Measures a point's angle around the stored center in degrees, from 0 to 360.
 */
package app.geometry;

import app.base.log.helper.AdLogHelper;

public final class AngleCalculator {
    public float centerX;

    public float centerY;

    public float max;

    public float min;

    // Angle of the point around the center in degrees, 0..360
    public final float angleOf(float x, float y) {
        float distance = (float) Math.sqrt(AdLogHelper.squaredDistance(y, this.centerY, y - this.centerY, (x - this.centerX) * (x - this.centerX)));
        if (distance == 0.0f) {
            // At the center the angle is undefined, so 0 is returned.
            return 0.0f;
        }
        float angle = ((float) Math.acos((x - this.centerX) / distance)) * 180.0f / (float) Math.PI;
        // Points above the center (smaller y) map past 180: straight above gives acos(0) = 90,
        // reported as 270.
        return y < this.centerY ? 360.0f - angle : angle;
    }
}
