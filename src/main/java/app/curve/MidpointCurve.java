package app.curve;

import app.curvebase.FloatCurve;

public final class MidpointCurve extends FloatCurve {
    @Override
    public float evaluate(float input) {
        // Slope over the first half of the input range, doubled
        float value = ((this.outMin - this.outMax) / ((this.inMax / 2) - this.inMin)) * input * 2.0f + this.offset;
        // Keeps the value only inside outMax..outMin; outside, it snaps to the nearer bound.
        if (value >= this.outMax && value <= this.outMin) {
            return value;
        }
        return value < this.outMax ? this.outMax : this.outMin;
    }
}
