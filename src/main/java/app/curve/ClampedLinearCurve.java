/*
 * Maps input on a falling line and clamps between outMax and outMin. Example: range 0..100, outMin
 * 10, outMax 0, offset 10: input 50 gives 5.
 */
package app.curve;

import app.curvebase.FloatCurve;

public final class ClampedLinearCurve extends FloatCurve {
    @Override
    public float evaluate(float input) {
        float value = ((this.outMin - this.outMax) / (this.inMax - this.inMin)) * input + this.offset;
        if (value >= this.outMax && value <= this.outMin) {
            return value;
        }
        return value < this.outMax ? this.outMax : this.outMin;
    }
}
