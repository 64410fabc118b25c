package app.curve;

import static org.junit.Assert.assertEquals;

import app.curvebase.FloatCurve;

import org.junit.Test;

/** The curves' branches: inside the range, and the clamps on each side. */
public class CurvesTest {

    /**
     * Sets the fields directly and returns the same object, so a test sets up and keeps the
     * concrete type in one line.
     */
    static <T extends FloatCurve> T curve(T c, float inMin, float inMax, float outMin, float outMax, float offset) {
        c.inMin = inMin;
        c.inMax = inMax;
        c.outMin = outMin;
        c.outMax = outMax;
        c.offset = offset;
        return c;
    }

    @Test
    public void linearCurveFollowsTheLineAndClampsOutsideTheInput() {
        LinearCurve c = curve(new LinearCurve(), 0, 10, 5, 25, 0);
        // 5 is halfway through 0 to 10, so 15 is halfway through 5 to 25.
        assertEquals(15f, c.evaluate(5), 0.001f);
        assertEquals(25f, c.evaluate(11), 0.001f);
        assertEquals(5f, c.evaluate(-1), 0.001f);

        // an input range that does not start at zero: inMin gives outMin, inMax gives outMax
        LinearCurve shifted = curve(new LinearCurve(), 10, 20, 5, 25, 0);
        assertEquals(5f, shifted.evaluate(10), 0.001f);
        assertEquals(15f, shifted.evaluate(15), 0.001f);
        assertEquals(25f, shifted.evaluate(20), 0.001f);
    }

    @Test
    public void clampedCurvesSnapToTheNearerBound() {
        // outMin 100 is the top bound, outMax 20 the bottom one
        ClampedLinearCurve line = curve(new ClampedLinearCurve(), 0, 10, 100, 20, 20);
        // 5 is midway, and 60 is midway from 100 to 20.
        assertEquals(60f, line.evaluate(5), 0.001f);
        assertEquals(100f, line.evaluate(20), 0.001f);
        assertEquals(20f, line.evaluate(-5), 0.001f);

        // the midpoint curve reaches the top bound at a quarter of the input range
        MidpointCurve mid = curve(new MidpointCurve(), 0, 10, 100, 0, 0);
        // The top bound is reached at 2.5, so 1 gives 40% of 100 and 3 is past it at 100.
        assertEquals(40f, mid.evaluate(1), 0.001f);
        assertEquals(100f, mid.evaluate(3), 0.001f);
        assertEquals(0f, mid.evaluate(-1), 0.001f);
    }

    @Test
    public void twoSegmentCurvesRampUpToOutMinThenToOutMax() {
        // Both classes must give the same values.
        for (FloatCurve c : new FloatCurve[]{new TwoSegmentCurve(), new TwoSegmentCurveB()}) {
            curve(c, 0, 180, 50, 90, 0);
            // Each half of 0 to 180 adds 40: 45 gives 30, 90 gives 50, 135 gives 70; outside
            // inputs clamp to 10 and 90.
            assertEquals(10f, c.evaluate(-1), 0.001f);
            assertEquals(30f, c.evaluate(45), 0.001f);
            assertEquals(50f, c.evaluate(90), 0.001f);
            assertEquals(70f, c.evaluate(135), 0.001f);
            assertEquals(90f, c.evaluate(200), 0.001f);
        }
        assertEquals(0f, new ZeroCurve().evaluate(42), 0f);
    }
}
