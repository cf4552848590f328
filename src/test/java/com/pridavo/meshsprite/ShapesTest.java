/*
 * Checks the shape sprites' layout, texture mapping and animation: polygons, circles, rings, a
 * frame, and quads that bounce, swing, spin or wave. Each test gets a fresh RecordingBatch from
 * the shared setup. firstQuad pulls x, y, u and v of the first four vertices and leaves out the
 * color, so positions and texture coordinates compare in one array.
 */
package com.pridavo.meshsprite;

import static com.pridavo.meshsprite.MeshSpriteTest.texture;
import static com.pridavo.meshsprite.PathTest.points;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShapesTest {

    RecordingBatch batch;

    @BeforeEach
    void createBatch() {
        batch = RecordingBatch.create();
    }

    /** x, y, u, v of the first quad. */
    static float[] firstQuad(float[] v) {
        // Four vertices of four kept values each; the color at offset 2 of each vertex is skipped.
        float[] q = new float[16];
        for (int i = 0; i < 4; i++) {
            q[i * 4] = v[i * 5];
            q[i * 4 + 1] = v[i * 5 + 1];
            q[i * 4 + 2] = v[i * 5 + 3];
            q[i * 4 + 3] = v[i * 5 + 4];
        }
        return q;
    }

    @Test
    void polygonTurnsEachTriangleIntoAQuadWithARepeatingTexture() {
        ArrayList<Vector2> triangle = new ArrayList<>(List.of(new Vector2(0, 0), new Vector2(20, 0), new Vector2(0, 10)));
        Polygon polygon = new Polygon(texture(16, 16), triangle, 10);
        // With a texture size of 10, u is x / 10 and v is 1 - y / 10, so (20, 0) takes u 2; the
        // fourth vertex repeats the third to turn the triangle into a quad.
        assertArrayEquals(new float[] {0, 0, 0, 1, 20, 0, 2, 1, 0, 10, 0, 0, 0, 10, 0, 0},
            firstQuad(batch.drawn(polygon)), 1e-5f);
        assertEquals(20, polygon.getWidth());
        assertEquals(10, polygon.getHeight());
        // without a texture size the texture spans the larger side once
        assertEquals(1, RecordingBatch.create().drawn(new Polygon(texture(16, 16), triangle))[8], 1e-5f);
    }

    /**
     * Segment 0 of the circle is the centre, (10, 0), (0, -10) and the centre again, and y -10
     * maps to v 1 because v grows downward. The ring's inner radius is 10 - 2 = 8, sampled at 0.5
     * + 0.5 * 8 / 10 = 0.9. The border's u crosses the strip from 1 inside to 0 outside, and its v
     * reaches -31 / 4 = -7.75 after a quarter.
     */
    @Test
    void circlesAndRingsRunRoundFromTheBottom() {
        // segment 0 of 4 runs from 6 o'clock to 3 o'clock
        assertArrayEquals(new float[] {0, 0, 0.5f, 0.5f, 10, 0, 1, 0.5f, 0, -10, 0.5f, 1, 0, 0, 0.5f, 0.5f},
            firstQuad(batch.drawn(new Circle(texture(16, 16), 4, 10))), 1e-3f);
        // the ring samples the circle inscribed in the texture
        assertArrayEquals(new float[] {0, -8, 0.5f, 0.9f, 0, -10, 0.5f, 1, 10, 0, 1, 0.5f, 8, 0, 0.9f, 0.5f},
            firstQuad(batch.drawn(new Ring(texture(16, 16), 4, 10, 2))), 1e-3f);
        // the border repeats the texture round(2 pi 10 / 2) = 31 times round the circle
        assertArrayEquals(new float[] {0, -8, 1, 0, 0, -10, 0, 0, 10, 0, 0, -7.75f, 8, 0, 1, -7.75f},
            firstQuad(batch.drawn(new CircleBorder(texture(16, 16), 4, 10, 2))), 1e-3f);
    }

    @Test
    void frameMapsTheTextureQuartersOntoBorderAndInside() {
        Frame frame = new Frame(texture(16, 16), 20, 10, 2);
        float[] v = batch.drawn(frame);
        // top left corner quad first, bottom right corner quad last
        assertArrayEquals(new float[] {-12, 7, 0, 0, -12, 5, 0, 0.25f, -10, 5, 0.25f, 0.25f, -10, 7, 0.25f, 0},
            firstQuad(v), 1e-5f);
        // Floats 160 to 180 hold the last of nine quads. The inner 20 by 10 area spans x -10 to 10
        // and y -5 to 5, and the border of 2 lies outside it. Each corner quad takes a
        // quarter-wide corner of the texture, 0 to 0.25 or 0.75 to 1.
        assertArrayEquals(new float[] {10, -5, 0.75f, 0.75f, 10, -7, 0.75f, 1, 12, -7, 1, 1, 12, -5, 1, 0.75f},
            firstQuad(Arrays.copyOfRange(v, 160, 180)), 1e-5f);
        // The width is the inner 20, without the border.
        assertEquals(20, frame.getWidth());
    }

    @Test
    void bouncyQuadSkewsItsTopAndSquashesWhileBouncing() {
        BouncyQuad quad = new BouncyQuad(texture(16, 16), 10, 2);
        // The top edge is shifted 2 to the left of the bottom edge: x -7 and 3 against -5 and 5.
        assertArrayEquals(new float[] {-5, -5, -7, 5, 3, 5, 5, -5}, points(batch.drawn(quad)), 1e-5f);
        assertEquals(10, quad.getWidth());
        assertEquals(10, quad.getHeight());

        quad.bounce(1);
        quad.update(0.0625f);
        float[] v = batch.drawn(quad);
        // wider by as much as it is flatter
        assertTrue(v[0] < -5.05f);
        // x + y stays -10 when vertex 0 moves out by as much as it moves up, from (-5, -5) to (-5
        // - d, -5 + d).
        assertEquals(-10, v[0] + v[1], 1e-4f);
        quad.update(2);
        // Two more seconds let the bounce settle back to x -5.
        assertEquals(-5, batch.drawn(quad)[0], 1e-5f);
    }

    @Test
    void swingingQuadSwaysOnlyItsTopEdge() {
        SwingingQuad quad = new SwingingQuad(texture(16, 8), 10);
        // The 16 by 8 texture makes the 10-wide quad 5 tall; at this time the top edge sits a full
        // amplitude of 1 to the right, while the bottom edge stays put.
        quad.update(MathUtils.HALF_PI / 3);
        // amplitude is a fifth of the shorter side
        assertArrayEquals(new float[] {-5, -2.5f, 5, -2.5f, 6, 2.5f, -4, 2.5f}, points(batch.drawn(quad)), 1e-3f);
        // scaled along its own axes, then turned a quarter: still a swaying rectangle, not a skew
        quad.setScale(2, 1);
        quad.setRotation(90);
        // Scaled to 20 by 5 and turned 90 degrees, the bottom edge lies on x 2.5 from y -10 to 10
        // and the top edge on x -2.5, shifted 2 along it, so the sway grows with the width scale.
        assertArrayEquals(new float[] {2.5f, -10, 2.5f, 10, -2.5f, 12, -2.5f, -8}, points(batch.drawn(quad)), 1e-3f);
    }

    @Test
    void tiltedRotorSpinsFlattenedAndLitWithoutLosingItsAlpha() {
        TiltedRotor rotor = new TiltedRotor(texture(16, 16), 10);
        rotor.setColor(1, 1, 1, 0.5f);
        // tilt 0.5 halves the height
        assertArrayEquals(new float[] {-5, -2.5f, -5, 2.5f, 5, 2.5f, 5, -2.5f}, points(batch.drawn(rotor)), 1e-5f);
        // In the packed ABGR int alpha is the top byte, so shifting right by 24 reads it.
        int half = NumberUtils.floatToIntColor(Color.toFloatBits(1f, 1f, 1f, 0.5f)) >>> 24;
        assertEquals(half, NumberUtils.floatToIntColor(batch.drawn(rotor)[2]) >>> 24);

        rotor.update(0.1f);
        float[] v = batch.drawn(rotor);
        // 80 degrees of spin, then the squash
        assertEquals(4.056f, v[0], 0.01f);
        assertEquals(-2.896f, v[1], 0.01f);
        int color = NumberUtils.floatToIntColor(v[2]);
        assertEquals(half, color >>> 24);
        // The low byte is red, expected at 255 * (0.5 + (0.8 + 0.70710677 * 0.2) * 0.5) within 1.
        assertEquals((int) (255 * (0.5f + (0.8f + 0.70710677f * 0.2f) * 0.5f)), color & 0xff, 1);

        rotor.setTilt(2);
        rotor.update(0);
        // With tilt 2, vertex 0 lies at y 0.
        assertEquals(0, batch.drawn(rotor)[1], 1e-5f);
    }

    @Test
    void wavingFlagHoldsThePoleStillAndWavesTheFreeEnd() {
        WavingFlag flag = new WavingFlag(texture(16, 8), 20, 4);
        flag.update(0.3f);
        float[] v = batch.drawn(flag);
        // The first two points are the pole's corners, (-10, -5) and (-10, 5), which stay put.
        assertArrayEquals(new float[] {-10, -5, -10, 5}, Arrays.copyOf(points(v), 4), 1e-4f);
        // Offsets 75 and 76 are x and y of vertex 15, the last vertex of the fourth quad, which
        // sits at the free end x 10 with y -5 plus cos(1.2 - 8.5).
        assertEquals(-5 + MathUtils.cos(1.2f - 8.5f), v[76], 1e-3f);
        assertEquals(10, v[75], 1e-4f);
    }
}
