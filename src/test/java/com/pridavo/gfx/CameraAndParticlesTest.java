/*
 * Covers ProportionalCamera's sizing, view edges, clamping and pixel conversion, as well as
 * Loader's fallback texture and AutoResetParticleEffect's restart. The camera fits the window's
 * aspect ratio and keeps at least the minimum viewport in each direction unless a maximum caps it;
 * zoom then scales the result.
 */
package com.pridavo.gfx;

import static com.pridavo.gfx.SpritesTest.region;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class CameraAndParticlesTest {

    @Test
    void cameraShowsAtLeastTheMinimumAndAtMostTheMaximumViewport() {
        GdxStandIn.init();
        ProportionalCamera camera = new ProportionalCamera(10);
        // the 16:9 window keeps the minimum height and widens
        assertEquals(10 * 16 / 9f, camera.getWidth(), 1e-4f);
        assertEquals(10, camera.getHeight(), 1e-4f);
        // At aspect 0.5 the width holds the minimum of 10 and the height grows to 20.
        camera.resizeViewport(0.5f);
        assertEquals(0.5f, camera.getAspectRatio());
        assertEquals(10, camera.getWidth(), 1e-4f);
        assertEquals(20, camera.getHeight(), 1e-4f);

        camera.setMaxViewportSize(15, 15);
        // The maximum wins: at aspect 2 the width stops at 15, which gives a height of 7.5, below
        // the minimum of 10.
        camera.resizeViewport(2);
        assertEquals(15, camera.getWidth(), 1e-4f);
        assertEquals(7.5f, camera.getHeight(), 1e-4f);
        camera.resizeViewport(0.5f);
        assertEquals(7.5f, camera.getWidth(), 1e-4f);
        assertEquals(15, camera.getHeight(), 1e-4f);

        camera.setMinViewportSize(16, 9);
        // Even with a 16 by 9 minimum, the maximum of 15 still caps the width.
        camera.resizeViewport(2);
        assertEquals(15, camera.getWidth(), 1e-4f);
        camera.setPosition(new Vector2(100, 50));
        camera.setZoom(2);
        camera.movePosition(1, 0);
        // At zoom 2 the view is 30 by 15 around (101, 50), because the move adds 1 world unit; so
        // left is 101 - 15 = 86, right 116 and bottom 50 - 7.5 = 42.5.
        assertEquals(86, camera.getLeftX(), 1e-4f);
        assertEquals(116, camera.getRightX(), 1e-4f);
        assertEquals(42.5f, camera.getBottomY(), 1e-4f);
        assertEquals(57.5f, camera.getTopY(), 1e-4f);
        // a rectangle smaller than the view centres the camera on it
        camera.limitPositionToRectangle(new Rectangle(0, 0, 20, 200));
        assertEquals(10, camera.getX(), 1e-4f);
        assertEquals(50, camera.getY(), 1e-4f);
    }

    @Test
    void cameraConvertsBetweenPixelsAndWorld() {
        GdxStandIn.init();
        ProportionalCamera camera = new ProportionalCamera(10, 10);
        camera.update();
        // 72 pixels make one world unit in the 1280 x 720 window
        assertEquals(1, camera.pixelsToSize(72), 1e-4f);
        Vector2 point = new Vector2(5, 0);
        camera.worldToPixelCoordinates(point);
        assertEquals(1000, point.x, 1e-2f);
        assertEquals(360, point.y, 1e-2f);
        point.set(1000, 360 - 72);
        camera.pixelToWorldCoordinates(point);
        assertEquals(5, point.x, 1e-3f);
        assertEquals(1, point.y, 1e-3f);
        assertEquals(new Vector2(0, 0), camera.pixelToWorldCoordinates(640, 360));

        camera.setRotation(90);
        // setRotation sets an absolute angle, so setting it twice leaves 90.
        camera.setRotation(90);
        assertEquals(90, camera.getRotation());
        point.set(2.5f, 0);
        // Turned 90 degrees, world +x points down the screen: 2.5 units are 180 pixels below the
        // centre, at y 360 - 180 = 180.
        camera.worldToPixelCoordinates(point);
        assertEquals(640, point.x, 1e-2f);
        assertEquals(180, point.y, 1e-2f);
    }

    @Test
    void loaderGivesTheDummyTextureForAMissingImage() {
        GdxStandIn.init();
        Loader.init("en");
        // A missing file gives the shared dummy texture.
        assertSame(Loader.getDummyTexture(), Loader.loadTexture("textures/missing.png"));
    }

    @Test
    void autoResetParticleEffectStartsAfreshEachTime() {
        TextureAtlas atlas = new TextureAtlas();
        // The effect's images come from an atlas holding one 8 by 8 region named "particle".
        atlas.addRegion("particle", region(8, 8));
        ParticleEffect prototype = Loader.loadParticleEffect("fire.p", atlas);

        ParticleEffect plain = new ParticleEffect(prototype);
        AutoResetParticleEffect effect = new AutoResetParticleEffect(prototype);
        // Both effects run for 0.05 s so that particles are live, then start again; the plain copy
        // keeps its particles, while the auto-reset one starts empty.
        for (ParticleEffect burst : new ParticleEffect[] {plain, effect}) {
            burst.start();
            burst.update(0.05f);
            assertTrue(burst.getEmitters().first().getActiveCount() > 0);
            burst.start();
        }
        assertTrue(plain.getEmitters().first().getActiveCount() > 0);
        assertEquals(0, effect.getEmitters().first().getActiveCount());
    }
}
