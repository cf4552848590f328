/*
 * Checks MathHelper's angle, interpolation, ray and scalar helpers against hand-worked values.
 * Angles are in degrees, with 0 along +x and 90 along +y. Several helpers return unnormalised
 * angles such as 370 or negative values. Comparisons use small tolerances because the helpers work
 * in floats.
 */
package com.pridavo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

import org.junit.jupiter.api.Test;

class MathHelperTest {

    @Test
    void anglesTurnTheShortWayRound() {
        // Straight down is reported as 270, not -90.
        assertEquals(270, MathHelper.getAngle(0, -1), 1e-3f);
        assertEquals(270, MathHelper.getAngleBetweenPositions(new Vector2(1, 1), new Vector2(1, 0)), 1e-3f);
        // The result is the first angle minus the second, taken the short way: 10 - 350 = -340
        // becomes 20.
        assertEquals(20, MathHelper.getDiffRotation(10, 350), 1e-4f);
        assertEquals(-20, MathHelper.getDiffRotation(350, 370), 1e-4f);
        // The angle moves at most the given step, the short way, without wrapping. From 350 toward
        // 10 with a large step it stops at 370, not 10.
        assertEquals(355, MathHelper.moveAngleTo(350, 10, 5), 1e-4f);
        assertEquals(370, MathHelper.moveAngleTo(350, 10, 50), 1e-4f);
        assertEquals(5, MathHelper.moveAngleTo(10, 350, 5), 1e-4f);
        // Turning from 0 toward the up vector, whose angle is 90, is capped at 30 per call.
        assertEquals(30, MathHelper.moveRotationTo(0, new Vector2(0, 1), 30), 1e-4f);
        // A quarter of the way from 10 to 50 is 20. From 350 to 10 the midpoint crosses 0 instead
        // of passing 180.
        assertEquals(20, MathHelper.interpolateAngle(10, 50, 0.25f), 1e-4f);
        assertEquals(0, MathHelper.interpolateAngle(350, 10, 0.5f), 1e-4f);
        assertEquals(5, MathHelper.interpolateAngle(10, 350, 0.25f), 1e-4f);
        // (1, 0) and (-1, -1) point 135 degrees apart, yet 45 is expected.
        assertEquals(90, MathHelper.getAngleBetweenVectors(new Vector2(1, 0), new Vector2(0, 2)), 1e-3f);
        assertEquals(45, MathHelper.getAngleBetweenVectors(new Vector2(1, 0), new Vector2(-1, -1)), 1e-3f);
        assertEquals(0, MathHelper.getDirectionVector(90, 2).x, 1e-5f);
        assertEquals(2, MathHelper.getDirectionVector(90, 2).y, 1e-5f);
        // From (1, 1) to (7, 9) is (6, 8), of length 10, which scaled to 5 gives (3, 4). Equal
        // points give the zero vector.
        assertEquals(new Vector2(3, 4), MathHelper.getDirectionVector(new Vector2(1, 1), new Vector2(7, 9), 5));
        assertEquals(new Vector2(0, 0), MathHelper.getDirectionVector(new Vector2(1, 1), new Vector2(1, 1), 5));
    }

    @Test
    void interpolateAngleTakesTheShortWayFromNegativeAngles() {
        // Results may fall outside 0 to 360, so the test reduces them. -300 is 60, which is 120
        // from 300 the short way, with the midpoint at 0. Likewise -50 and -60 are 310 and 300,
        // giving 305.
        assertEquals(0, MathHelper.interpolateAngle(-300, 300, 0.5f) % 360, 1e-3f);
        assertEquals(0, MathHelper.interpolateAngle(-350, 350, 0.5f) % 360, 1e-3f);
        assertEquals(305, (MathHelper.interpolateAngle(-50, -60, 0.5f) + 360) % 360, 1e-3f);
    }

    @Test
    void interpolateFloatArrayStretchesAndShrinksKeepingTheEnds() {
        // Empty input gives zeros of the requested length, a single value is repeated, and equal
        // sizes copy straight through.
        assertArrayEquals(new float[] {0, 0, 0}, MathHelper.interpolateFloatArray(new FloatArray(), 3).toArray());
        assertArrayEquals(new float[] {4, 4}, MathHelper.interpolateFloatArray(FloatArray.with(4), 2).toArray());
        assertArrayEquals(new float[] {1, 2}, MathHelper.interpolateFloatArray(FloatArray.with(1, 2), 2).toArray());
        // a rising pair keeps rising, eased in, over four values
        assertArrayEquals(new float[] {0, 1.5625f, 5, 10},
            MathHelper.interpolateFloatArray(FloatArray.with(0, 10), 4).toArray(), 1e-4f);
        // a falling run stays linear
        assertArrayEquals(new float[] {9, 7.5f, 6, 3},
            MathHelper.interpolateFloatArray(FloatArray.with(9, 6, 3), 4).toArray(), 1e-4f);
        // shrinking averages the window of inputs ending at each sample
        assertArrayEquals(new float[] {0, 1, 3, 7},
            MathHelper.interpolateFloatArray(FloatArray.with(0, 1, 2, 3, 4, 5, 6, 7), 4).toArray(), 1e-4f);
    }

    @Test
    void raysBounceOffAndHitCircles() {
        Vector2 direction = new Vector2(-1, 0);
        // The first call turns the incoming (-1, 0) back to (1, 0), about the normal from (0, 0)
        // through (2, 0).
        MathHelper.reflectRay(new Vector2(2, 0), direction, new Vector2(0, 0));
        assertEquals(new Vector2(1, 0), direction);
        // A direction already heading away is left as it is, so a second call does not flip it
        // back.
        MathHelper.reflectRay(new Vector2(2, 0), direction, new Vector2(0, 0));
        assertEquals(new Vector2(1, 0), direction);
        Vector2 glancing = new Vector2(-1, -1).nor();
        // At (0, 2) the normal is +y, so only the y component flips sign.
        MathHelper.reflectRay(new Vector2(0, 2), glancing, new Vector2(0, 0));
        assertEquals(-0.7071f, glancing.x, 1e-4f);
        assertEquals(0.7071f, glancing.y, 1e-4f);

        // A line from (-5, 0) enters the radius-2 circle at (-2, 0). A start at the centre gives
        // the exit point (2, 0).
        assertEquals(new Vector2(-2, 0), MathHelper.rayCircleIntersection(new Vector2(-5, 0), new Vector2(5, 0), new Vector2(0, 0), 2));
        assertEquals(new Vector2(2, 0), MathHelper.rayCircleIntersection(new Vector2(0, 0), new Vector2(5, 0), new Vector2(0, 0), 2));
        // a start outside takes the entry point of the line, even behind it
        assertEquals(new Vector2(-2, 0), MathHelper.rayCircleIntersection(new Vector2(5, 0), new Vector2(10, 0), new Vector2(0, 0), 2));
        assertNull(MathHelper.rayCircleIntersection(new Vector2(-5, 3), new Vector2(5, 3), new Vector2(0, 0), 2));

        // The result is the side of the (1, 0) heading the point lies on: +1 for a point above, -1
        // for one below. A point just 0.01 below still gets +1.
        assertEquals(1, MathHelper.getAvoidAngle(new Vector2(0, 0), new Vector2(1, 0), new Vector2(5, 3)));
        assertEquals(-1, MathHelper.getAvoidAngle(new Vector2(0, 0), new Vector2(1, 0), new Vector2(5, -3)));
        assertEquals(1, MathHelper.getAvoidAngle(new Vector2(0, 0), new Vector2(1, 0), new Vector2(5, -0.01f)));
    }

    @Test
    void smallHelpersMeasureAndFade() {
        assertTrue(MathHelper.isCollinear(0, 0, 1, 1, 3, 3));
        assertFalse(MathHelper.isCollinear(0, 0, 1, 1, 3, 2));
        assertEquals(5, MathHelper.getDistance(1, 1, 4, 5), 1e-5f);
        assertEquals(5, MathHelper.getLength(3, 4), 1e-5f);
        assertEquals(0, MathHelper.getDotP(2, 0, 0, 3), 1e-5f);
        // (2, 0)·(-3, 0) would be -6 raw, but -1 is expected, so the result depends only on
        // direction.
        assertEquals(-1, MathHelper.getDotP(2, 0, -3, 0), 1e-5f);
        // The step is subtracted and the result is held at 0.
        assertEquals(0.3f, MathHelper.fadeToZero(0.5f, 0.2f), 1e-5f);
        assertEquals(0, MathHelper.fadeToZero(-0.1f, 0.2f));
        // A small input such as 0.1 is expected to give exactly 1, with no tolerance.
        assertEquals(1, MathHelper.sinc(0.1f));
        assertEquals(0, MathHelper.sinc(MathUtils.PI), 1e-3f);
        assertEquals(0, MathHelper.getPeak(1, 0, 0, 0));
        assertTrue(MathHelper.getPeak(1, 1, 2, 2) > MathHelper.getPeak(1, 1, 2, 3));
        // A string that is not a number falls back to the default 2, 4.7 truncates to 4, and null
        // gives the default.
        assertEquals(3, MathHelper.asFloat(3));
        assertEquals(2, MathHelper.asFloat("x", 2));
        assertEquals(4, MathHelper.asInt(4.7, 0));
        assertEquals(1, MathHelper.asInt(null, 1));
    }
}
