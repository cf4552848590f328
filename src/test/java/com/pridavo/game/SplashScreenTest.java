/*
 * Checks SplashScreen's step count and its drawing, a gradient background followed by the image
 * centred in a view 30 units high. It also checks that RotatingSplashScreen turns per step.
 * RecordingBatch captures each draw as a raw vertex array.
 */
package com.pridavo.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class SplashScreenTest {

    static Texture splashTexture() {
        // GdxStandIn and Loader are set up before a texture is made.
        GdxStandIn.init();
        Loader.init("en");
        return new Texture(new Pixmap(512, 256, Pixmap.Format.RGBA8888));
    }

    @Test
    void splashCountsItsStepsAndShowsItsImageCentredOverTheGradient() {
        SplashScreen splash = new SplashScreen(splashTexture(), 3);
        splash.nextStep();
        splash.nextStep();
        assertFalse(splash.isFinished());
        splash.nextStep();
        assertTrue(splash.isFinished());
        assertEquals(3, splash.getCurrentFrame());

        // 512 pixels of a 720 pixel high window showing 30 units
        splash.resizeViewport(16 / 9f);
        // At 30/720 units a pixel, the 512 by 256 image is 64/3 by 32/3 units, so it spans -32/3
        // to 32/3 in x and -16/3 to 16/3 in y.
        assertEquals(30 * 16 / 9f, splash.getCamera().getWidth(), 1e-4f);
        RecordingBatch batch = RecordingBatch.create();
        splash.render(batch, 0);
        assertEquals(2, batch.calls.size);
        // With five floats a vertex, index 2 is the first vertex's colour, index 10 the third
        // vertex's x and index 11 its y.
        assertEquals(Color.toFloatBits(0.1f, 0.1f, 0f, 1f), batch.calls.first()[2]);
        float[] image = batch.calls.get(1);
        assertEquals(-32 / 3f, image[0], 1e-4f);
        assertEquals(-16 / 3f, image[1], 1e-4f);
        assertEquals(32 / 3f, image[10], 1e-4f);

        splash.setSpriteScale(2);
        splash.setBackgroundGradientColors(0, 0, 1, 1, 0, 0, 0, 1);
        batch.calls.clear();
        splash.render(batch, 0);
        assertEquals(Color.toFloatBits(0f, 0f, 1f, 1f), batch.calls.first()[2]);
        // At sprite scale 2 the image is expected to span 60 by 30 units, so x starts at -30 and
        // the third vertex's y is 15.
        assertEquals(-30, batch.calls.get(1)[0], 1e-4f);
        assertEquals(15, batch.calls.get(1)[11], 1e-4f);
    }

    @Test
    void rotatingSplashTurnsOnceRoundByItsLastStep() {
        RotatingSplashScreen splash = new RotatingSplashScreen(splashTexture(), 5);
        splash.resizeViewport(1);
        RecordingBatch batch = RecordingBatch.create();
        splash.nextStep();
        splash.nextStep();
        splash.render(batch, 0);
        // After 2 of 5 steps the sprite is at -180 degrees and after 4 at -360, a quarter turn
        // clockwise per step.
        assertEquals(-180, splash.sprite.getRotation());
        splash.nextStep();
        splash.nextStep();
        splash.render(batch, 0);
        assertEquals(-360, splash.sprite.getRotation());
    }
}
