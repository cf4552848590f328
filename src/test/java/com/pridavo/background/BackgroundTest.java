/*
 * Tests how backgrounds follow a game camera and draw. A background's own camera takes a given
 * share of the game camera's position and zoom, plus any y offset. After that camera moves,
 * including moves made by a subclass's updatePositions, the gradient is stretched over the view
 * and the sprites are placed on it. Draw output is read from a RecordingBatch as five floats per
 * corner, with x at offset 0 and the packed ABGR colour at offset 2.
 */
package com.pridavo.background;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.pridavo.gfx.Loader;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class BackgroundTest {

    /** Largest alpha over the corners of a draw. */
    static float maxAlpha(RecordingBatch batch, int draw) {
        float[] v = batch.calls.get(draw);
        float alpha = 0;
        Color color = new Color();
        for (int i = 2; i < v.length; i += 5) {
            Color.abgr8888ToColor(color, v[i]);
            alpha = Math.max(alpha, color.a);
        }
        return alpha;
    }

    static ProportionalCamera gameCamera(float x, float y, float zoom) {
        // Moves and zooms a game camera and updates it, so the background reads settled values.
        ProportionalCamera camera = new ProportionalCamera(30);
        camera.setPosition(x, y);
        camera.setZoom(zoom);
        camera.update();
        return camera;
    }

    @Test
    void followsTheGameCameraByItsShareAndKeepsTheGradientOverTheView() {
        GdxStandIn.init();
        Loader.init("en");
        Background background = new BiLinearGradientBackground();
        ProportionalCamera camera = background.getCamera();
        // A share of 0.5 puts the background camera at half the game camera's (4, 2), that is (2,
        // 1).
        background.setGameCamera(gameCamera(4, 2, 1), 0.5f);
        background.update(0);
        assertEquals(2, camera.getX(), 1e-4);
        assertEquals(1, camera.getY(), 1e-4);
        assertEquals(1, background.gradient.getScaleX(), 1e-6);   // a small move stays within the gradient

        background.setYOffset(5);
        // The offset is a value that is set, not added: giving 5 twice still moves y from 1 only
        // to 6.
        background.setYOffset(5);
        assertEquals(6, camera.getY(), 1e-4);
        // A share of 0.25 of (20, 20) gives (5, 5), and the offset of 5 lifts y to 10. The zoom
        // becomes 1 + 0.25 × (3 − 1) = 1.5.
        background.setGameCamera(gameCamera(20, 20, 3), 0.25f);
        background.update(0);
        assertEquals(5, camera.getX(), 1e-4);
        assertEquals(10, camera.getY(), 1e-4);
        assertEquals(1.5f, camera.getZoom(), 1e-6);   // a quarter of the way from its own 1 to the game's 3
        // The gradient is scaled so that 30 units of it reach the view's right and top edges.
        assertEquals(camera.getRightX(), 30 * background.gradient.getScaleX(), 1e-3);
        assertEquals(camera.getTopY(), 30 * background.gradient.getScaleY(), 1e-3);
    }

    @Test
    void aHorizonBackgroundFollowsTheGameCameraAndDrawsItsFourColoursThenItsSprites() {
        GdxStandIn.init();
        Loader.init("en");
        HorizonGradientBackground background = new HorizonGradientBackground();
        background.setGradientColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.BROWN);
        BackgroundSprite hill = background.addSprite(new Texture(new Pixmap(64, 32, Pixmap.Format.RGBA8888)), 4, 0);
        background.setGameCamera(gameCamera(10, 6, 1), 0.5f);
        RecordingBatch batch = RecordingBatch.create();
        // Rendering with delta 0 still moves the camera to half of (10, 6) before drawing.
        background.render(batch, 0);
        assertEquals(5, background.getCamera().getX(), 1e-4);
        assertEquals(3, background.getCamera().getY(), 1e-4);
        assertEquals(2, batch.calls.size);   // the gradient, then the hill
        Color color = new Color();
        Color[] corners = {Color.CYAN, Color.BLUE, Color.BROWN, Color.GREEN};   // sky bottom and top, ground bottom and top
        for (int i = 0; i < 4; i++) {
            // Every tenth float from offset 2 is the colour of every second corner of the gradient
            // draw. Read in that order, they are sky bottom, sky top, ground bottom and ground
            // top.
            Color.abgr8888ToColor(color, batch.calls.get(0)[2 + 10 * i]);
            assertEquals(corners[i], color);
        }
        assertEquals(background.getCamera().getLeftX(), hill.getX(), 1e-3);
        // The hill sprite is placed at the view's left edge, and its first drawn corner is there
        // too.
        assertEquals(background.getCamera().getLeftX(), batch.calls.get(1)[0], 1e-3);
    }

    @Test
    void legacyMenuGroundSpansTheViewBottomAndScrollsUnderFadingRays() {
        GdxStandIn.init();
        Loader.init("en");
        LegacyMenuBackground background = new LegacyMenuBackground(new Texture(new Pixmap(512, 128, Pixmap.Format.RGBA8888)));
        background.resizeViewport(16 / 9f);
        ProportionalCamera camera = background.getCamera();
        RecordingBatch batch = RecordingBatch.create();
        // Rays fade in over 2 s, so after 1 s they are at half strength: the 0.5 factor checked
        // below.
        background.render(batch, 1);   // rays fade in over 2 s
        BackgroundSprite ground = background.sprite;
        assertEquals(camera.getLeftX(), ground.getX(), 1e-4);
        assertEquals(camera.getBottomY(), ground.getY(), 1e-4);
        assertEquals(camera.getWidth(), ground.getWidth(), 1e-4);
        // The 512×128 texture is four times as wide as high. At 3.75 high it spans 15 units, so
        // the u range shown is the view width / 3.75 / 4.
        assertEquals(3.75f, ground.getHeight(), 1e-6);
        assertEquals(camera.getWidth() / 3.75f / 4, ground.getU2() - ground.getU(), 1e-4);   // texture widths shown
        assertEquals(8, batch.calls.size);   // gradient, the six rays not behind (2.5 to 62.5, 272.5 to 332.5 degrees), ground
        // The brightest ray corner is at 0.15 × (1 − 2.5/90)² × 0.5, the last factor being the
        // half-done fade-in.
        assertEquals(0.15f * (1 - 2.5f / 90) * (1 - 2.5f / 90) * 0.5f, maxAlpha(batch, 1), 0.005f);

        float u = ground.getU();
        // 7.5 is half of the 15-unit texture width, so it adds 0.5 to u. Together with the 0.25
        // scrolled by hand, u grows by 0.75, while the ground still starts at the view's left
        // edge.
        background.setPosition(7.5f, 0);   // half a texture width, the texture being 3.75 high and 4 times as wide
        ground.scrollByX(0.25f);
        background.update(0);
        assertEquals(camera.getLeftX(), ground.getX(), 1e-4);
        assertEquals(u + 0.75f, ground.getU(), 1e-4);
    }

    @Test
    void aCameraMovedByASubclassPlacesTheSpritesToo() {
        GdxStandIn.init();
        Loader.init("en");
        Background background = new LinearGradientBackground() {
            @Override
            protected void updatePositions() {   // endless: the camera wraps every view width
                // The camera wraps to its x modulo the view width, then updates so the view edges
                // match.
                camera.setPosition(camera.getX() % camera.getWidth(), camera.getY());
                camera.update();
            }
        };
        BackgroundSprite sprite = background.addSprite(new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888)), 2, 0);
        // A share of 1 puts the camera at twice the width plus 3, and the wrap in updatePositions
        // brings it back to 3. The sprite still sits at the wrapped view's left edge, so sprites
        // are placed after updatePositions runs.
        background.setGameCamera(gameCamera(2 * background.getCamera().getWidth() + 3, 0, 1), 1);
        background.update(0);
        assertEquals(3, background.getCamera().getX(), 1e-3);
        assertEquals(background.getCamera().getLeftX(), sprite.getX(), 1e-3);
    }
}
