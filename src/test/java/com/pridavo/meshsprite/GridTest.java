package com.pridavo.meshsprite;

import static com.pridavo.meshsprite.MeshSpriteTest.texture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

/** Grids of 4 x 4 cells; cell (x, y) for x, y in -2..1 is quad (x + 2) * 4 + y + 2 of (x, y), (x, y+1), (x+1, y+1), (x+1, y). */
class GridTest {

    /**
     * Quad q, corner c is vertex q * 4 + c, and each vertex is five floats.
     */
    static float x(float[] v, int quad, int corner) {
        return v[(quad * 4 + corner) * 5];
    }

    static float y(float[] v, int quad, int corner) {
        return v[(quad * 4 + corner) * 5 + 1];
    }

    @Test
    void wobblyGridsMoveSharedCornersTogetherAndFadeTheWobbleOut() {
        // A 40 wide grid of 4 cells has 10 unit cells, with points running from -20 to 20.
        WobblyCenterGrid grid = new WobblyCenterGrid(texture(16, 16), 40, 4);
        grid.setWobbleAmount(2);
        grid.update(1);
        float[] v = RecordingBatch.create().drawn(grid);

        // the centre point is corner 2 of cell (-1, -1) and corner 0 of cell (0, 0); it wobbles fully
        assertEquals(grid.getCenterDx(), x(v, 5, 2), 1e-4f);
        assertEquals(grid.getCenterDy(), y(v, 5, 2), 1e-4f);
        assertEquals(x(v, 5, 2), x(v, 10, 0));
        assertEquals(y(v, 5, 2), y(v, 10, 0));
        assertNotEquals(0, grid.getCenterDx());
        // the middle of the left edge is as far from the centre as the grid is wide: it stays put
        assertEquals(-20, x(v, 1, 1), 1e-4f);
        assertEquals(0, y(v, 1, 1), 1e-4f);
        // a corner wobbles at 1 - sqrt(2) of the amount
        assertTrue(Math.abs(x(v, 0, 0) + 20) <= 2 * 0.4143f);

        WobblyBottomGrid bottom = new WobblyBottomGrid(texture(16, 16), 40, 4);
        bottom.update(1);
        v = RecordingBatch.create().drawn(bottom);
        // the top row stands still, the bottom row wobbles
        assertEquals(-20, x(v, 3, 1), 1e-4f);
        assertEquals(20, y(v, 3, 1), 1e-4f);
        // Quad 0, corner 0 is the bottom left point, whose y rests at -20.
        assertNotEquals(-20, y(v, 0, 0));
    }

    @Test
    void wobblyGridReportsTheDeltaItsPointsMoveBy() {
        WobblyGrid grid = new WobblyGrid(texture(16, 16), 40, 4);
        grid.setWobbleAmount(2);
        grid.setWobbleRotation(0);
        grid.setScale(1, 2);
        grid.update(1);
        float[] v = RecordingBatch.create().drawn(grid);
        // point (1, 0) is corner 0 of cell (1, 0) and rests at (10, 0)
        Vector2 delta = grid.getDelta(new Vector2(10, 0));
        assertEquals(x(v, 14, 0) - 10, delta.x, 1e-4f);
        assertEquals(y(v, 14, 0), delta.y, 1e-4f);
    }

    @Test
    void perspectiveGridWidensTheTiltedSideAndNarrowsTheOther() {
        PerspectiveGrid grid = new PerspectiveGrid(texture(16, 16), 40, 4);
        grid.setRotation(0, 200);
        // A z rotation of 200 is clamped to the maximum.
        assertEquals(PerspectiveGrid.MAX_ROTATION, grid.getRotationZ());
        float[] v = RecordingBatch.create().drawn(grid);
        // point (2, 0) sits at x 20 * 1.6, point (-2, 0) at -20 * 0.4, point (1, 0) at 10 * 1.3
        assertEquals(32, x(v, 13, 2), 1e-4f);
        assertEquals(-8, x(v, 1, 1), 1e-4f);
        assertEquals(13, x(v, 9, 2), 1e-4f);
        // The method returns where (10, 0) is drawn, not how far it moved.
        assertEquals(new Vector2(13, 0), grid.getPerspectiveOffset(10, 0));

        grid.setRotation(40, 0);
        v = RecordingBatch.create().drawn(grid);
        // Quad 7, corner 2 is point (0, 2), stretched to 20 * 1.3; with z rotation 0, x stays at
        // 20.
        assertEquals(26, y(v, 7, 2), 1e-4f);
        assertEquals(20, x(v, 13, 2), 1e-4f);
    }

    @Test
    void explodingGridFliesApartShrinksAndVanishesUntilReset() {
        ExplodingGrid grid = new ExplodingGrid(texture(16, 16), 40, 4);
        RecordingBatch batch = RecordingBatch.create();
        // At rest, quad 0, corner 0 is the bottom left point, -20.
        assertEquals(-20, x(batch.drawn(grid), 0, 0), 1e-4f);

        grid.explode();
        grid.update(0.5f);
        assertTrue(grid.isExploding());
        float[] v = batch.drawn(grid);
        // the corner cell flies outward and its sides shrink to 1 - 0.5 / 2 of 10
        float cx = (x(v, 0, 0) + x(v, 0, 2)) / 2, cy = (y(v, 0, 0) + y(v, 0, 2)) / 2;
        assertTrue(cx < -15 && cy < -15);
        assertEquals(7.5f, Vector2.dst(x(v, 0, 0), y(v, 0, 0), x(v, 0, 1), y(v, 0, 1)), 1e-3f);

        grid.update(0.6f);
        // After 1.1 seconds in all, no draw call is issued, so drawn returns null.
        assertNull(batch.drawn(grid));
        grid.reset();
        assertFalse(grid.isExploding());
        // reset brings every cell back to its resting place.
        assertEquals(-20, x(batch.drawn(grid), 0, 0), 1e-4f);
    }
}
