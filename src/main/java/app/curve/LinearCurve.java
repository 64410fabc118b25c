package app.curve;

import app.curvebase.FloatCurve;

public final class LinearCurve extends FloatCurve {
    @Override
    public float evaluate(float f) {
        // Computed before the range checks, so inMax equal to inMin still divides by zero.
        float slope = (this.outMax - this.outMin) / (this.inMax - this.inMin);
        if (f > this.inMax) {
            return this.outMax;
        }
        if (f < this.inMin) {
            return this.outMin;
        }
        return (slope * (f - this.inMin)) + this.outMin;
    }
}
