/*
 * Builds a 65 by 65 map with seed 42 and checks that its values span exactly 0 to 1. It checks
 * that some values, but fewer than half, lie below 0.25. Building the map again with seed 42 gives
 * the same result, and seed 43 gives a different one.
 */
package at.pelvevan.ld33.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MidpointDisplacementTest {

    @Test
    void valuesSpreadOverZeroToOneAndTheSeedFixesTheMap() {
        float[][] map = MidpointDisplacement.getMap(16, 65, 65, 2.0f, 42L);
        assertEquals(65, map.length);
        assertEquals(65, map[0].length);
        float min = 1, max = 0;
        int low = 0;
        for (float[] column : map) {
            for (float value : column) {
                min = Math.min(min, value);
                max = Math.max(max, value);
                if (value < 0.25f) low++;
            }
        }
        assertEquals(0f, min);
        assertEquals(1f, max);
        // Here 65 * 65 / 2 is integer division, so fewer than 2112 of the 4225 cells may be low.
        assertTrue(low > 0 && low < 65 * 65 / 2);

        assertArrayEquals(map, MidpointDisplacement.getMap(16, 65, 65, 2.0f, 42L));
        assertFalse(Arrays.deepEquals(map, MidpointDisplacement.getMap(16, 65, 65, 2.0f, 43L)));
    }
}
