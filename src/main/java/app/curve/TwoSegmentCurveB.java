/*
 * Below inMin gives 10 and above inMax gives outMax. Otherwise it interpolates through outMin at
 * 90. Example: outMin 50, outMax 100 maps 135 to 75.
 */
package app.curve;

import app.curvebase.FloatCurve;

public final class TwoSegmentCurveB extends FloatCurve {
    @Override
    public float evaluate(float input) {
        if (input < this.inMin) {
            return 10.0f;
        }
        if (input > this.inMax) {
            return this.outMax;
        }
        float low = this.outMin;
        if (input >= 0.0f && input < 90.0f) {
            return (((low - 10.0f) * input) / 90.0f) + 10.0f;
        }
        return (((this.outMax - low) * (input - 90.0f)) / 90.0f) + low;
    }
}
