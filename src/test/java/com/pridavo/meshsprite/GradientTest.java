/*
 * Checks that the gradient sprites lay out the expected vertex positions and packed colors, and
 * that the highscore digit scrolls its texture coordinates. Every sprite is drawn through a
 * RecordingBatch. batch.drawn clears the recorded calls and returns the one call made. Draws with
 * a parent alpha wrap draw in begin and end themselves and read the newest call with calls.peek().
 * Colors are compared as packed floats, so equality is exact on the packed bits.
 */
package com.pridavo.meshsprite;

import static com.pridavo.meshsprite.MeshSpriteTest.texture;
import static com.pridavo.meshsprite.PathTest.points;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

class GradientTest {

    /**
     * Packs a color the same way the batch stores it, so expected and drawn colors compare as
     * exact floats.
     */
    static float bits(float r, float g, float b, float a) {
        return Color.toFloatBits(r, g, b, a);
    }

    /** Colors of the drawn vertices. */
    static float[] colors(float[] v) {
        float[] c = new float[v.length / 5];
        // Each vertex takes five floats (x, y, color, u, v), so the color sits at offset 2; a
        // 20-float quad yields 4 colors.
        for (int i = 0; i < c.length; i++) c[i] = v[i * 5 + 2];
        return c;
    }

    @Test
    void gradientsBlendTheirColorsFromEdgeToEdge() {
        RecordingBatch batch = RecordingBatch.create();
        float red = bits(1, 0, 0, 1), blue = bits(0, 0, 1, 0.5f);

        LinearGradient linear = new LinearGradient(texture(8, 8), 10, 4);
        linear.setTwoColors(1, 0, 0, 1, 0, 0, 1, 0.5f);
        float[] v = batch.drawn(linear);
        // A 10 by 4 sprite is centred on its origin, with half width 5 and half height 2; its
        // corners run bottom left, bottom right, top right, top left.
        assertArrayEquals(new float[] {-5, -2, 5, -2, 5, 2, -5, 2}, points(v));
        // The first color goes to the bottom pair of vertices, the second to the top pair.
        assertArrayEquals(new float[] {red, red, blue, blue}, colors(v));
        batch.begin();
        // Parent alpha 0.5 multiplies each vertex alpha, taking 1 to 0.5 and 0.5 to 0.25; this
        // draw adds to the recorded calls instead of clearing them, hence peek.
        linear.draw(batch, 0.5f);
        batch.end();
        float faded_red = bits(1, 0, 0, 0.5f), faded_blue = bits(0, 0, 1, 0.25f);
        assertArrayEquals(new float[] {faded_red, faded_red, faded_blue, faded_blue}, colors(batch.calls.peek()));
        // The faded draw leaves the stored colors untouched.
        assertArrayEquals(new float[] {red, red, blue, blue}, colors(batch.drawn(linear)));
        linear.setColor(0, 1, 0, 1);
        // Vertex 2 is the top right corner; after setColor the test expects it green with alpha 0.
        assertEquals(bits(0, 1, 0, 0), colors(batch.drawn(linear))[2]);

        // two quads meet on the centre line, which takes the first color
        BiLinearGradient bilinear = new BiLinearGradient(texture(8, 8), 10, 4);
        bilinear.setTwoColors(1, 0, 0, 1, 0, 0, 1, 0.5f);
        v = batch.drawn(bilinear);
        // Eight vertices: the upper quad from y 0 to 2 comes first, then the lower quad from -2 to
        // 0.
        assertArrayEquals(new float[] {-5, 0, 5, 0, 5, 2, -5, 2, -5, -2, 5, -2, 5, 0, -5, 0}, points(v));
        assertArrayEquals(new float[] {red, red, blue, blue, blue, blue, red, red}, colors(v));

        // sky above the horizon, ground below; one color darkens towards both far edges
        HorizonGradient horizon = new HorizonGradient(texture(8, 8), 10, 4);
        horizon.setFourColors(Color.WHITE, Color.RED, Color.GREEN, Color.BLUE);
        float white = bits(1, 1, 1, 1), r = bits(1, 0, 0, 1), g = bits(0, 1, 0, 1), b = bits(0, 0, 1, 1);
        // The second argument lands on vertices 0 and 1, the first on 2 and 3, the fourth on 4 and
        // 5 and the third on 6 and 7.
        assertArrayEquals(new float[] {r, r, white, white, b, b, g, g}, colors(batch.drawn(horizon)));
        // a faded draw fades the four colors and keeps them
        batch.begin();
        horizon.draw(batch, 0.5f);
        batch.end();
        assertArrayEquals(new float[] {faded_red, faded_red, bits(1, 1, 1, 0.5f), bits(1, 1, 1, 0.5f),
            bits(0, 0, 1, 0.5f), bits(0, 0, 1, 0.5f), bits(0, 1, 0, 0.5f), bits(0, 1, 0, 0.5f)}, colors(batch.calls.peek()));
        assertArrayEquals(new float[] {r, r, white, white, b, b, g, g}, colors(batch.drawn(horizon)));
        horizon.setColor(1, 1, 1, 1);
        // The far ground value is the ground value halved, 0.65 * 0.5 = 0.325, matching the sky's
        // darkening from 1 to 0.5.
        float half = bits(0.5f, 0.5f, 0.5f, 1), ground = bits(0.65f, 0.65f, 0.65f, 1), far = bits(0.325f, 0.325f, 0.325f, 1);
        assertArrayEquals(new float[] {white, white, half, half, far, far, ground, ground}, colors(batch.drawn(horizon)));
    }

    @Test
    void trapezoidGradientsSpanTheirLowerAndUpperWidths() {
        RecordingBatch batch = RecordingBatch.create();
        TrapezoidGradient trapezoid = new TrapezoidGradient(texture(8, 8), 10, 20, 10);
        assertArrayEquals(new float[] {-10, -5, 10, -5, 5, 5, -5, 5}, points(batch.drawn(trapezoid)));
        // The reported width is the wider, lower one.
        assertEquals(20, trapezoid.getWidth());
        trapezoid.setWidths(4, 8);
        // setWidths(4, 8) gives a lower edge from -2 to 2 and an upper edge from -4 to 4; the
        // height stays 10.
        assertArrayEquals(new float[] {-2, -5, 2, -5, 4, 5, -4, 5}, points(batch.drawn(trapezoid)));
        // The mesh spans y -5 to 5, and the unscaled height read back is half of that, 5.
        assertEquals(5, trapezoid.getUnscaledHeight());

        TrapezoidGradient on_bottom = new TrapezoidGradientOnBottom(texture(8, 8), 10, 20, 10);
        // The bottom variant puts its origin on the lower edge, so y runs 0 to 10 instead of -5 to
        // 5.
        assertArrayEquals(new float[] {-10, 0, 10, 0, 5, 10, -5, 10}, points(batch.drawn(on_bottom)));
    }

    @Test
    void highscoreDigitScrollsForwardToTheNextDigit() {
        RecordingBatch batch = RecordingBatch.create();
        HighscoreDigit digit = new HighscoreDigit(texture(8, 80), 10, 20);
        float[] v = batch.drawn(digit);
        // Each quad is listed anticlockwise from its top right corner; the 10-high outer quads sit
        // above and below the 20-high middle quad, giving a height of 40.
        assertArrayEquals(new float[] {10, 20, 0, 20, 0, 10, 10, 10, 10, 10, 0, 10, 0, -10, 10, -10,
            10, -10, 0, -10, 0, -20, 10, -20}, points(v));
        assertEquals(40, digit.getHeight());
        // the outer edges fade out, the middle digit shows v 0 to 0.1
        float faded = bits(0.75f, 0.75f, 0.75f, 0), full = bits(1, 1, 1, 1);
        assertArrayEquals(new float[] {faded, faded, full, full, full, full, full, full, full, full, faded, faded}, colors(v));
        // Offsets 23 and 24 are u and v of vertex 4, the first vertex of the middle quad; offset
        // 34 is v of vertex 6, its opposite corner.
        assertEquals(1, v[23]);
        assertEquals(0, v[24]);
        assertEquals(0.1f, v[34], 1e-6f);

        digit.setDigit(3);
        digit.update(0.5f);
        // Digit 3 sits at v 0.3; half a second in, the middle quad has scrolled halfway to 0.15,
        // and after another second it rests at 0.3.
        assertEquals(0.15f, batch.drawn(digit)[24], 1e-6f);
        digit.update(1);
        assertEquals(0.3f, batch.drawn(digit)[24], 1e-6f);
        // from 3 to 1 it rolls on over 9 and 0
        digit.setDigit(1);
        digit.finishAnimation();
        // Rolling forward from 3 to 1 goes a full turn of 1.0 plus digit 1's 0.1, giving 1.1.
        assertEquals(1.1f, batch.drawn(digit)[24], 1e-6f);
        digit.reset();
        // reset returns the scroll to 0.
        assertEquals(0, batch.drawn(digit)[24]);
    }
}
