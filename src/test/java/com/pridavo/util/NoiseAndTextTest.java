/*
 * Checks PerlinNoise's zeros at whole numbers, its smoothness, its wrap and its octave sum, along
 * with StringHelper's fixed-digit formatting, all against hand-worked values.
 */
package com.pridavo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class NoiseAndTextTest {

    @Test
    void perlinNoiseIsSmoothZeroOnWholeNumbersAndSumsOctaves() {
        PerlinNoise noise = new PerlinNoise();
        // At a whole number the noise is exactly 0, and values just either side of 3 come close to
        // it.
        assertEquals(0, noise.value(3, 1, 1, 0.5f));
        assertNotEquals(0, noise.value(3.3f, 1, 1, 0.5f));
        assertEquals(noise.value(3.3f, 1, 1, 1), noise.value(3.3001f, 1, 1, 1), 1e-3f);
        assertEquals(0, noise.value(2.9999f, 1, 1, 1), 1e-3f);
        // the table repeats every 100 units
        assertEquals(noise.value(3.3f, 1, 1, 1), noise.value(103.3f, 1, 1, 1), 1e-4f);
        // negative x wraps into the same table
        assertEquals(noise.value(99.3f, 1, 1, 1), noise.value(-0.7f, 1, 1, 1), 1e-4f);
        // Values on either side of 0 are close, so the wrap leaves no seam.
        assertEquals(noise.value(-0.0001f, 1, 1, 1), noise.value(0.0001f, 1, 1, 1), 1e-3f);
        // frequencies 1 and 2, the second weighted by the persistence
        assertEquals(noise.value(3.3f, 1, 1, 1) + 0.5f * noise.value(6.6f, 1, 1, 1), noise.value(3.3f, 1, 2, 0.5f), 1e-5f);
        // A persistence of 0 drops every octave after the first.
        assertEquals(noise.value(3.3f, 1, 1, 1), noise.value(3.3f, 1, 3, 0), 1e-6f);
    }

    @Test
    void stringHelperFormatsFixedDigits() {
        assertEquals("3.1", StringHelper.formatFloat1Decimal(3.14f));
        // Values round to the nearest digit and carry into the integer part, so 2.96 gives 3.0.
        // Negative values keep their sign, even between -1 and 0.
        assertEquals("3.0", StringHelper.formatFloat1Decimal(2.96f));
        assertEquals("3.14", StringHelper.formatFloat2Decimals(3.14159f));
        assertEquals("0.05", StringHelper.formatFloat2Decimals(0.05f));
        assertEquals("-0.5", StringHelper.formatFloat1Decimal(-0.5f));
        assertEquals("-1.5", StringHelper.formatFloat1Decimal(-1.49f));
        assertEquals("-0.05", StringHelper.formatFloat2Decimals(-0.05f));
        assertEquals("-2.25", StringHelper.formatFloat2Decimals(-2.25f));
        assertEquals("07", StringHelper.formatInteger2Digits(7));
        // Only the last two digits are kept, so 123 gives 23, and 7 is padded with a zero.
        assertEquals("23", StringHelper.formatInteger2Digits(123));
    }
}
