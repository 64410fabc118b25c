package app.geometry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Angles around the center cover a full turn; the center itself gives 0. */
public class AngleCalculatorTest {

    @Test
    public void anglesCoverAFullTurnClockwiseFromTheRight() {
        AngleCalculator calc = new AngleCalculator();
        calc.centerX = 100;
        calc.centerY = 100;
        assertEquals(0f, calc.angleOf(150, 100), 0.01f);
        // Screen y grows downward, so the point below the center is 90, clockwise on screen.
        assertEquals(90f, calc.angleOf(100, 150), 0.01f);
        assertEquals(180f, calc.angleOf(50, 100), 0.01f);
        // above the center (smaller y) the angle goes on past 180 up to a full turn
        assertEquals(270f, calc.angleOf(100, 50), 0.01f);
        assertEquals(315f, calc.angleOf(150, 50), 0.01f);
        // A point on the center gives exactly 0.
        assertEquals(0f, calc.angleOf(100, 100), 0f);
    }
}
