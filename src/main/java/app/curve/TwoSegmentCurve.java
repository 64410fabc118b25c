/*
 * Inputs from 0 to 90 run from 10 to outMin, and those above 90 run from outMin to outMax.
 * Example: outMin 50 maps 45 to 30.
 */
package app.curve;

import app.curvebase.FloatCurve;

public final class TwoSegmentCurve extends FloatCurve {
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
