/*
 * Clamps input to inMin..inMax and maps it linearly onto outMin..outMax. Example: 0..100 onto 0..1
 * turns 50 into 0.5 and 150 into 1.
 */
package app.curve;

import app.curvebase.FloatCurve;

public final class LinearCurve extends FloatCurve {
    @Override
    public float evaluate(float input) {
        float slope = (this.outMax - this.outMin) / (this.inMax - this.inMin);
        if (input > this.inMax) {
            return this.outMax;
        }
        if (input < this.inMin) {
            return this.outMin;
        }
        return (slope * (input - this.inMin)) + this.outMin;
    }
}
