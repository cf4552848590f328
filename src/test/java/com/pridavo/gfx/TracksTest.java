/*
 * Tests the trail classes, which leave a copy of a sprite at fixed distances as the track moves
 * and keep only a bounded number of copies. drawnX records one draw of a track into a
 * RecordingBatch and turns each drawn quad back into its centre x. Each test then checks the steps
 * produced by update, which update returns as a count, and how each subclass sets the alpha or
 * colour of each step.
 */
package com.pridavo.gfx;

import static com.pridavo.gfx.SpritesTest.region;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.pridavo.meshsprite.RecordingBatch;

import org.junit.jupiter.api.Test;

class TracksTest {

    /** Centre x of every drawn step, oldest first. */
    static float[] drawnX(SpriteTrack track, RecordingBatch batch) {
        // Calls accumulate across draws, so they are cleared first; otherwise earlier draws would
        // be counted again.
        batch.calls.clear();
        batch.begin();
        track.draw(batch);
        batch.end();
        float[] x = new float[batch.calls.size];
        for (int i = 0; i < x.length; i++) {
            float[] v = batch.calls.get(i);
            // Each vertex takes five floats with x first, so indices 0, 5, 10 and 15 hold the four
            // corner x values, and their mean is the quad's centre.
            x[i] = (v[0] + v[5] + v[10] + v[15]) / 4;
        }
        return x;
    }

    @Test
    void spriteTrackLeavesAStepEveryIntervalAndDropsTheOldest() {
        // With these arguments steps fall one unit apart and at most four are kept, as the
        // assertions below show.
        SpriteTrack track = new SpriteTrack(region(8, 8), 2, 4, 1);
        RecordingBatch batch = RecordingBatch.create();
        track.setPosition(0, 0);
        track.clear();
        assertTrue(track.isEmpty());
        assertEquals(0, drawnX(track, batch).length);

        track.setTransformation(0.5f, 0, 90);
        // Moving 0.5 from the start at 0 is less than one interval, so no step is left.
        assertEquals(0, track.update(0));
        track.setTransformation(1.5f, 0, 90);
        // At 1.5 one step is added, and it sits at the current position (1.5) rather than at 1.
        assertEquals(1, track.update(0));
        assertArrayEquals(new float[] {1.5f}, drawnX(track, batch), 1e-4f);
        // The rotation given to setTransformation is applied to the drawn steps.
        assertEquals(90, track.sprite.getRotation());

        // four more steps at whole intervals; the ring of four forgets the first
        track.setTransformation(5.6f, 0, 90);
        // From 1.5 to 5.6 four whole intervals fit, giving steps at 2.5, 3.5, 4.5 and 5.5; these
        // fill the ring of four, so 1.5 is gone.
        assertEquals(4, track.update(0));
        assertArrayEquals(new float[] {2.5f, 3.5f, 4.5f, 5.5f}, drawnX(track, batch), 1e-4f);
        track.setAngleOffset(10);
        drawnX(track, batch);
        // The angle offset is added to the step rotation: 90 + 10 = 100.
        assertEquals(100, track.sprite.getRotation());
        track.setAlpha(0);
        assertEquals(0, drawnX(track, batch).length);
    }

    @Test
    void newTracksStartEmptyAndDrawOneStepWherePlaced() {
        RecordingBatch batch = RecordingBatch.create();
        for (SpriteTrack track : new SpriteTrack[] {
                new SpriteTrack(region(8, 8), 5, 40, 2), new ColoredSpriteTrack(region(8, 8), 5, 40, 2),
                new SpriteTrack(region(8, 8), 5, 1, 2)}) {
            assertTrue(track.isEmpty());
            track.setPosition(300, 200);
            // On an empty track update(0) adds a step at once, even though the track has not
            // moved.
            track.update(0);
            assertArrayEquals(new float[] {300}, drawnX(track, batch), 1e-4f);
        }
    }

    @Test
    void autoHidingTrackFadesEachStepOutUntilItIsEmpty() {
        AutoHidingSpriteTrack track = new AutoHidingSpriteTrack(region(8, 8), 2, 4, 1);
        RecordingBatch batch = RecordingBatch.create();
        track.clear();
        track.setPosition(1.5f, 0);
        track.update(0);
        track.update(0.25f);
        assertEquals(1, drawnX(track, batch).length);
        // A quarter second after it was left, the step is at half alpha, and the further 0.3 s
        // below removes it.
        assertEquals(0.5f, batch.color(0)[3], 0.01f);
        track.update(0.3f);
        assertTrue(track.isEmpty());
        assertEquals(0, drawnX(track, batch).length);
    }

    @Test
    void coloredTrackBlendsFromTailToHeadColor() {
        ColoredSpriteTrack track = new ColoredSpriteTrack(region(8, 8), 2, 4, 1);
        RecordingBatch batch = RecordingBatch.create();
        track.clear();
        track.setPosition(1.5f, 0);
        track.update(0);
        track.setPosition(3.6f, 0);
        track.update(0);
        track.setAlpha(0.5f);
        // The move from 1.5 to 3.6 adds steps at 2.5 and 3.5, three in all, drawn oldest first.
        assertArrayEquals(new float[] {1.5f, 2.5f, 3.5f}, drawnX(track, batch), 1e-4f);
        // The packed colour is float 2 of the first vertex: the oldest step is red, the newest
        // yellow and the middle one halfway, all at the track alpha of 0.5.
        assertEquals(Color.toFloatBits(1, 0, 0, 0.5f), batch.calls.get(0)[2]);
        assertEquals(Color.toFloatBits(1, 0.5f, 0, 0.5f), batch.calls.get(1)[2]);
        assertEquals(Color.toFloatBits(1, 1, 0, 0.5f), batch.calls.get(2)[2]);
        track.setColor(0, 0, 1, 1);
        drawnX(track, batch);
        // setColor replaces the tail colour, the one the oldest step takes.
        assertEquals(Color.toFloatBits(0, 0, 1, 0.5f), batch.calls.get(0)[2]);
    }

    @Test
    void fadingTrackDimsOlderStepsAndTheWholeTrailBetweenSteps() {
        FadingSpriteTrack track = new FadingSpriteTrack(region(8, 8), 2, 4, 1);
        RecordingBatch batch = RecordingBatch.create();
        track.clear();
        track.setPosition(1.5f, 0);
        track.update(0);
        track.setPosition(4.5f, 0);
        track.update(0);
        // Steps at 1.5, 2.5, 3.5 and 4.5 fill all four slots, with alpha 0.25, 0.5, 0.75 and 1
        // from oldest to newest.
        assertEquals(4, drawnX(track, batch).length);
        for (int i = 0; i < 4; i++) assertEquals((i + 1) / 4f, batch.color(i)[3], 0.01f);
        // half an interval on, everything loses half an interval over four slots
        track.setPosition(5, 0);
        track.update(0);
        drawnX(track, batch);
        // At 5 the track is half an interval past the last step, and each step loses 0.5 / 4 =
        // 0.125: the newest drops to 0.875 and the oldest to 0.125.
        assertEquals(0.875f, batch.color(3)[3], 0.01f);
        assertEquals(0.125f, batch.color(0)[3], 0.01f);
    }
}
