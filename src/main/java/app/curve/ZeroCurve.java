/*
 * Returns 0 for every input, whatever range values the inherited fields hold.
 */
package app.curve;

import app.curvebase.FloatCurve;

public final class ZeroCurve extends FloatCurve {
    @Override
    public float evaluate(float input) {
        return 0.0f;
    }
}
