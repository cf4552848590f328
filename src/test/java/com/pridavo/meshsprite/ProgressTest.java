/*
 * Checks the progress sprites: linear bars that cut both quad and texture at the progress, the
 * pulse and flash that scale the drawn bar, and a radial fill that sweeps clockwise from twelve.
 * The constants are packed colors for a filled part, the background and a hidden part, compared as
 * exact floats. A bar draws a filled quad and then a background quad. The radial sprite draws six
 * quads, which the assertions read by float offset at 20 floats per quad and 5 per vertex.
 */
package com.pridavo.meshsprite;

import static com.pridavo.meshsprite.MeshSpriteTest.texture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

class ProgressTest {

    static final float FULL = Color.toFloatBits(1f, 1f, 1f, 1f);
    static final float BACKGROUND = Color.toFloatBits(0.3f, 0.3f, 0.3f, 0.6f);
    static final float HIDDEN = Color.toFloatBits(1f, 1f, 1f, 0f);

    @Test
    void linearBarsCutBarAndTextureAtTheProgressAndPulseOnChanges() {
        HorizontalLinearProgress bar = new HorizontalLinearProgress(texture(64, 16), 40);
        RecordingBatch batch = RecordingBatch.create();
        // Width 40 with the 4:1 shape of the 64 by 16 texture gives a height of 10.
        assertEquals(40, bar.getWidth());
        assertEquals(10, bar.getHeight());

        bar.setProgress(0.25f);
        // an update pulse first draws the bar a quarter larger
        assertEquals(-12.5f, batch.drawn(bar)[5], 1e-4f);
        // Half a second lets the pulse run out, so the bar is drawn at its plain size.
        bar.update(0.5f);
        float[] v = batch.drawn(bar);
        // filled quad (vertices 0-3) ends and the background quad (4-7) starts at x = -10
        assertEquals(-10, v[5], 1e-4f);
        assertEquals(-10, v[10], 1e-4f);
        assertEquals(-10, v[20], 1e-4f);
        assertEquals(-10, v[35], 1e-4f);
        assertEquals(20, v[25], 1e-4f);
        // u is cut at the progress too, 0.25, so the texture is cut rather than squeezed; the
        // background's far end keeps u 1.
        assertEquals(0.25f, v[8], 1e-6f);
        assertEquals(0.25f, v[23], 1e-6f);
        assertEquals(1f, v[28], 1e-6f);
        assertEquals(FULL, v[2]);
        assertEquals(BACKGROUND, v[22]);

        bar.setProgress(7);
        // Progress clamps to 1, so the filled end reaches the right edge at 20.
        assertEquals(1, bar.getProgress());
        assertEquals(20, batch.drawn(bar)[5], 1e-4f);
        bar.flash();
        bar.update(0.1f);
        assertTrue(bar.isFlashActive());
        // 0.1 s into the flash the end is drawn at 34, 1.7 times 20; after another 0.3 s the flash
        // is over.
        assertEquals(34, batch.drawn(bar)[5], 1e-4f);
        bar.update(0.3f);
        assertFalse(bar.isFlashActive());
        assertEquals(20, batch.drawn(bar)[5], 1e-4f);

        VerticalLinearProgress column = new VerticalLinearProgress(texture(16, 64), 40);
        column.setFlashingOnUpdate(false);
        column.setProgress(0.75f);
        v = batch.drawn(column);
        // A 40-high column runs from y -20 to 20, so progress 0.75 puts the boundary at y 10 for
        // vertices 2 to 5.
        assertEquals(10, v[11], 1e-4f);
        assertEquals(10, v[16], 1e-4f);
        assertEquals(10, v[21], 1e-4f);
        assertEquals(10, v[26], 1e-4f);
        // v grows downward in the texture, so the filled top takes v 1 - 0.75 = 0.25.
        assertEquals(0.25f, v[14], 1e-6f);
        assertEquals(0.25f, v[29], 1e-6f);
    }

    @Test
    void linearBarWithoutBackgroundShowsItsColourAndHidesTheBackground() {
        HorizontalLinearProgress bar = new HorizontalLinearProgress(texture(64, 16), 40);
        RecordingBatch batch = RecordingBatch.create();
        bar.setColorWithoutBackground(0.4f, 0.9f, 1f, 1f);
        bar.setProgress(0.5f);
        float[] v = batch.drawn(bar);
        assertEquals(Color.toFloatBits(0.4f, 0.9f, 1f, 1f), v[2]);
        Color background = new Color();
        // Offset 22 is the color of the background quad's first vertex; unpacked, its alpha is 0.
        Color.abgr8888ToColor(background, v[22]);
        assertEquals(0, background.a);
    }

    @Test
    void radialProgressFillsClockwiseFromTwelveUpToTheRectangleEdge() {
        // Width 20 with the 2:1 texture gives 20 by 10, so the edges lie at x -10 and 10 and y -5
        // and 5.
        RadialProgress progress = new RadialProgress(texture(64, 32), 20);
        progress.setFlashingOnUpdate(false);
        RecordingBatch batch = RecordingBatch.create();

        progress.setProgress(0.2f);
        float[] v = batch.drawn(progress);
        // 72 degrees: the wedge passes the top right corner and ends on the right edge
        assertEquals(10, v[90], 0.01f);
        assertEquals(5, v[91], 0.01f);
        assertEquals(10, v[95], 0.01f);
        assertEquals(3.249f, v[96], 0.01f);
        assertEquals(1, v[98], 0.01f);
        // v maps y from -5..5 onto 1..0, so y 3.249 gives 1 - (1 + 3.249 / 5) / 2.
        assertEquals(1 - (1 + 3.249f / 5) / 2, v[99], 0.01f);
        assertEquals(10, v[115], 0.01f);
        assertEquals(0, v[116], 0.01f);
        // Quads 0 to 3 cover the four quarters: the current first quarter is hidden and the later
        // ones show background. Quad 4 is the filled wedge and quad 5 the background left in the
        // quarter.
        assertEquals(HIDDEN, v[2]);
        assertEquals(BACKGROUND, v[22]);
        assertEquals(FULL, v[82]);
        assertEquals(BACKGROUND, v[102]);

        // 144 degrees: past the bottom right corner, on the bottom edge
        progress.setProgress(0.4f);
        v = batch.drawn(progress);
        // At 144 degrees the ray reaches y -5 at x 5 * tan 36 ≈ 3.633, after passing the bottom
        // right corner.
        assertEquals(10, v[90], 0.01f);
        assertEquals(-5, v[91], 0.01f);
        assertEquals(3.633f, v[95], 0.01f);
        assertEquals(-5, v[96], 0.01f);

        // on a quarter's start the quarter is left to the moving parts
        progress.setProgress(0.5f);
        v = batch.drawn(progress);
        // At 0.5 the first two quarters are full, and the third, now current, is hidden.
        assertEquals(FULL, v[22]);
        assertEquals(HIDDEN, v[42]);

        progress.setProgress(0.8f);
        v = batch.drawn(progress);
        // 288 degrees: on the left edge, the rest of the quarter runs over the top left corner
        assertEquals(-10, v[95], 0.01f);
        assertEquals(3.249f, v[96], 0.01f);
        assertEquals(-10, v[110], 0.01f);
        assertEquals(5, v[111], 0.01f);
        assertEquals(0, v[115], 0.01f);
        assertEquals(5, v[116], 0.01f);
        assertEquals(FULL, v[42]);
        assertEquals(HIDDEN, v[62]);

        progress.setProgress(1);
        v = batch.drawn(progress);
        // At 1 every quarter quad is full and both moving quads are hidden.
        assertEquals(FULL, v[62]);
        assertEquals(HIDDEN, v[82]);
        assertEquals(HIDDEN, v[102]);

        progress.setColorWithoutBackground(1, 1, 1, 1);
        progress.setProgress(0.2f);
        // Without a background, the background quad keeps its grey but gets alpha 0.
        assertEquals(Color.toFloatBits(0.3f, 0.3f, 0.3f, 0f), batch.drawn(progress)[22]);
    }
}
