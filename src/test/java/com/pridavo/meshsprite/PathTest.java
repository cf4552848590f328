/*
 * Checks the strip meshes: a path with one quad per segment, closed polygon borders, a border
 * inside a quad, and a curve made of columns. The points helper keeps only x and y of each drawn
 * vertex, so positions compare as plain coordinate pairs.
 */
package com.pridavo.meshsprite;

import static com.pridavo.meshsprite.MeshSpriteTest.texture;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

import org.junit.jupiter.api.Test;

class PathTest {

    /** x, y of each drawn vertex. */
    static float[] points(float[] v) {
        // Five floats per vertex give two coordinates per point.
        float[] p = new float[v.length / 5 * 2];
        for (int i = 0; i < p.length / 2; i++) {
            p[i * 2] = v[i * 5];
            p[i * 2 + 1] = v[i * 5 + 1];
        }
        return p;
    }

    @Test
    void pathLaysOneQuadPerSegmentAndJoinsThemOnAMitre() {
        Path path = new Path(texture(16, 16), 3);
        RecordingBatch batch = RecordingBatch.create();
        // The path holds at most three segments and is 2 wide, so its ends sit 1 off the line on
        // each side.
        path.set(FloatArray.with(0, 0, 10, 0, 10, 10), 2);
        float[] v = batch.drawn(path);
        // The join points (10.5, -0.5) and (9.5, 0.5) are shared: they end the first quad and
        // start the second.
        assertArrayEquals(new float[] {0, -1, 10.5f, -0.5f, 9.5f, 0.5f, 0, 1,
            10.5f, -0.5f, 11, 10, 9, 10, 9.5f, 0.5f}, points(v), 1e-4f);
        // the texture spans the three segments the path can hold
        assertEquals(1 / 3f, v[8], 1e-6f);
        assertEquals(2 / 3f, v[28], 1e-6f);

        // A separate start point followed by the remaining points builds the same mesh.
        path.set(new Vector2(0, 0), FloatArray.with(10, 0, 10, 10), 2);
        assertArrayEquals(v, batch.drawn(path));
        // The leading pair (99, 99) is skipped, so this too matches.
        path.set(FloatArray.with(99, 99, 0, 0, 10, 0, 10, 10), 2, 2);
        assertArrayEquals(v, batch.drawn(path));

        path.set(FloatArray.with(0, 0, 1, 0, 2, 0, 3, 0, 4, 0), 2);
        // Five points make four segments, but only the three the path holds are drawn: 3 quads of
        // 4 vertices of 5 floats.
        assertEquals(3 * 4 * 5, batch.drawn(path).length);
        path.set(FloatArray.with(0, 0), 2);
        // A single point has no segment, so nothing is drawn and drawn returns null.
        assertNull(batch.drawn(path));
    }

    @Test
    void polygonBorderRunsAStripAlongEveryEdgeOfTheClosedPolygon() {
        PolygonBorder border = new PolygonBorder(texture(16, 16), 2);
        RecordingBatch batch = RecordingBatch.create();
        border.set(FloatArray.with(0, 0, 10, 0, 10, 10, 0, 10));
        float[] v = batch.drawn(border);
        // One quad per edge, four edges in all, including the closing one.
        assertEquals(4 * 4 * 5, v.length);
        // The first strip is centred on the edge at y 0 and reaches 1 to each side for width 2.
        assertArrayEquals(new float[] {0, 1, 0, -1, 10, -1, 10, 1}, Arrays.copyOf(points(v), 8), 1e-4f);
        // u runs across the strip, v along the perimeter in border widths
        assertEquals(1, v[8]);
        assertEquals(5, v[14]);
        assertEquals(5, v[24]);
        assertEquals(10, v[34]);
        // Width and height come from the polygon's 10 by 10 bounds, not from the strip.
        assertEquals(10, border.getWidth());
        assertEquals(10, border.getHeight());
        assertTrue(border.isInside(new Vector2(5, 5)));
        assertFalse(border.isInside(new Vector2(15, 5)));

        border.set(FloatArray.with(0, 0, 10, 0, 0, 10));
        v = batch.drawn(border);
        assertEquals(3 * 4 * 5, v.length);
        // the closing edge from (0, 10) back to (0, 0)
        assertEquals(-1, v[45], 1e-4f);
        assertEquals(10, v[46], 1e-4f);
    }

    @Test
    void quadBorderLiesInsideAClockwiseQuadAndFollowsItWhenMoved() {
        QuadBorder border = new QuadBorder(texture(16, 16), 2);
        RecordingBatch batch = RecordingBatch.create();
        border.setVertices(0, 10, 10, 10, 10, 0, 0, 0);
        float[] v = batch.drawn(border);
        // For clockwise corners the strip lies inside: the top edge at y 10 reaches down to y 8.
        assertArrayEquals(new float[] {0, 10, 0, 8, 10, 8, 10, 10}, Arrays.copyOf(points(v), 8), 1e-4f);
        // Offset 19 is v of vertex 3, the 10-long edge measured in widths of 2.
        assertEquals(5, v[19]);
        assertEquals(10, border.getWidth());
        assertTrue(border.isInside(new Vector2(5, 5)));
        assertFalse(border.isInside(new Vector2(5, 11)));

        border.setVertices(100, 10, 110, 10, 110, 0, 100, 0);
        // Moving the corners moves the strip, so vertex 0 now starts at x 100.
        assertEquals(100, batch.drawn(border)[0], 1e-4f);
    }

    @Test
    void curveRaisesOneColumnPerSegmentToItsValue() {
        RecordingBatch batch = RecordingBatch.create();
        Curve curve = new Curve(texture(16, 16), 3, 30, 100, FloatArray.with(0, 50, 100));
        float[] v = batch.drawn(curve);
        // the lowest column keeps one segment width (10) of height; the texture is cut, not squashed
        assertEquals(-15, v[0], 1e-4f);
        assertEquals(-40, v[11], 1e-4f);
        assertEquals(0, v[31], 1e-4f);
        assertEquals(50, v[51], 1e-4f);
        // The bottom corner of each column takes v equal to its height over 100, so 10 gives 0.1
        // and 50 gives 0.5, while the top stays at v 0.
        assertEquals(0.1f, v[4], 1e-6f);
        assertEquals(0.5f, v[24], 1e-6f);
        assertEquals(0, v[34], 1e-6f);

        // two values spread over four columns rise step by step
        curve = new Curve(texture(16, 16), 4, 40, 100, FloatArray.with(0, 100));
        v = batch.drawn(curve);
        // Offsets 11, 31, 51 and 71 are the tops of columns 0 to 3.
        assertTrue(v[11] < v[31] && v[31] < v[51] && v[51] < v[71]);
        assertEquals(50, v[71], 1e-4f);
    }
}
