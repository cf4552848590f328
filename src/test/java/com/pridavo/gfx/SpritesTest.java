/*
 * Draws the gfx sprite classes into a RecordingBatch and checks sizes, positions and the alpha on
 * the recorded vertices. FadingSprite fades its drawn alpha with progress but keeps its own
 * colour, FlashSprite scales and turns as it fades, and OscillatingSprite swings alpha over a
 * period. The helpers make textures, read the last call's alpha and wrap one render in begin and
 * end.
 */
package com.pridavo.gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class SpritesTest {

    static TextureRegion region(int width, int height) {
        GdxStandIn.init();
        return new TextureRegion(new Texture(new Pixmap(width, height, Pixmap.Format.RGBA8888)));
    }

    /** Alpha of the first vertex of the last draw call. */
    static float drawnAlpha(RecordingBatch batch) {
        return batch.color(batch.calls.size - 1)[3];
    }

    static void render(Renderable sprite, RecordingBatch batch, float delta) {
        // Calls are cleared first, so each check sees only this frame's draws.
        batch.calls.clear();
        batch.begin();
        sprite.render(batch, delta);
        batch.end();
    }

    @Test
    void advancedSpriteFitsItsLargerEdgeAndPlacesItsCentre() {
        // The larger edge becomes 10: 64 by 32 gives 10 by 5, and 16 by 32 gives 5 by 10, with the
        // origin at the centre.
        AdvancedSprite wide = new AdvancedSprite(region(64, 32), 10);
        assertEquals(10, wide.getWidth());
        assertEquals(5, wide.getHeight());
        // Centring at (20, 30) puts the corner at (20 - 5, 30 - 2.5).
        wide.setPositionCentered(20, 30);
        assertEquals(15, wide.getX());
        assertEquals(27.5f, wide.getY());
        AdvancedSprite tall = new AdvancedSprite(region(16, 32), 10);
        assertEquals(5, tall.getWidth());
        assertEquals(2.5f, tall.getOriginX());
        RecordingBatch batch = RecordingBatch.create();
        render(tall, batch, 0);
        assertEquals(1, batch.calls.size);
    }

    @Test
    void fadingSpriteFadesOutOverItsDurationAndThenHides() {
        FadingSprite sprite = new FadingSprite(region(8, 8), 4);
        RecordingBatch batch = RecordingBatch.create();
        // Before start the sprite counts as complete and draws nothing.
        render(sprite, batch, 0);
        assertTrue(sprite.isComplete());
        assertEquals(0, batch.calls.size);

        sprite.start();
        sprite.setAlpha(0.5f);
        // progress runs three units a second against the duration of one
        render(sprite, batch, 1 / 6f);
        assertEquals(0.25f, drawnAlpha(batch), 0.01f);
        assertEquals(0.5f, sprite.getProgressPercent(), 1e-5f);
        assertEquals(1, sprite.getColor().a);
        // Another 0.5 makes the progress 1 of the new duration 2, still halfway, so the alpha
        // stays 0.25.
        sprite.setDuration(2);
        render(sprite, batch, 1 / 6f);
        assertEquals(0.25f, drawnAlpha(batch), 0.01f);
        // One more second goes past the duration, so the progress percent stops at 1 and nothing
        // is drawn.
        render(sprite, batch, 1);
        assertTrue(sprite.isComplete());
        assertEquals(0, batch.calls.size);
        assertEquals(1, sprite.getProgressPercent());
        sprite.start();
        // stop ends a running fade at once.
        sprite.stop();
        assertTrue(sprite.isComplete());
    }

    @Test
    void fadingSpriteDrawnWithAModulationKeepsItsGeneralAlpha() {
        FadingSprite sprite = new FadingSprite(region(8, 8), 4);
        RecordingBatch batch = RecordingBatch.create();
        sprite.setAlpha(0.25f);
        sprite.start();
        batch.begin();
        // The modulation scales the general alpha for that draw only: 0.25 × 0.5 = 0.125, and a
        // plain draw gives 0.25 again.
        sprite.draw(batch, 1f);
        assertEquals(0.25f, drawnAlpha(batch), 0.01f);
        sprite.draw(batch, 0.5f);
        assertEquals(0.125f, drawnAlpha(batch), 0.01f);
        sprite.draw(batch);
        assertEquals(0.25f, drawnAlpha(batch), 0.01f);
        batch.end();
    }

    @Test
    void flashSpriteSpinsAndScalesWhileItFades() {
        FlashSprite sprite = new FlashSprite(region(8, 8), 4);
        sprite.setRandomRotation(false);
        sprite.setRotation(10);
        sprite.start();
        // Halfway through the fade, the defaults give scale 0.5 and an angle of 20, which is 10
        // degrees past the angle set.
        sprite.update(1 / 6f);
        assertEquals(0.5f, sprite.getScaleX(), 1e-5f);
        assertEquals(20, sprite.getRotation(), 1e-4f);
        RecordingBatch batch = RecordingBatch.create();
        render(sprite, batch, 0);
        assertEquals(0.5f, drawnAlpha(batch), 0.01f);

        sprite.setFlashScale(1);
        sprite.setRotationSpeed(40);
        sprite.start();
        sprite.update(1 / 6f);
        // With flash scale 1 the halfway scale is 1.5, and the angle expected below is 10 + 40 ×
        // 0.5.
        assertEquals(1.5f, sprite.getScaleX(), 1e-5f);
        // the next flash starts again from the angle set, not from where the last one stopped
        assertEquals(30, sprite.getRotation(), 1e-4f);
        sprite.update(1);
        assertTrue(sprite.isComplete());
    }

    @Test
    void oscillatingSpriteSwingsItsAlphaBetweenTheLimitsOncePerPeriod() {
        OscillatingSprite sprite = new OscillatingSprite(region(8, 8), 4);
        sprite.setAlpha(0.2f, 0.8f);
        sprite.setPeriod(4);
        RecordingBatch batch = RecordingBatch.create();
        // One second is a quarter of the 4-second period and reaches the upper limit 0.8; delta
        // adds up across frames, so two more seconds reach three quarters and the lower limit 0.2.
        render(sprite, batch, 1);
        assertEquals(0.8f, drawnAlpha(batch), 0.01f);
        render(sprite, batch, 2);
        assertEquals(0.2f, drawnAlpha(batch), 0.01f);
        // The limits apply only to the drawn alpha, and the colour's alpha stays 1.
        assertEquals(1, sprite.getColor().a);
    }
}
