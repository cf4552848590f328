/*
 * Runs a GameControl3d subclass through create, render and dispose and records which game hooks
 * fire. create sets up a GraphicsControl3dGl20 but does not finish. Each later render advances the
 * three-step splash and calls onGameCreate, until isFullyCreated; then a resize arrives with the
 * window size, and render calls onGameRender.
 */
package com.pridavo.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.pridavo.graphicscontrol.GraphicsControl3dGl20;
import com.pridavo.gfx.Loader;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class GameControl3dTest {

    @Test
    void aThreeDimensionalGameIsBuiltBehindItsSplashThenRenderedAndDisposed() {
        GdxStandIn.init();
        List<String> events = new ArrayList<>();
        GameControl3d game = new GameControl3d("en") {
            @Override protected SplashScreen onSplashCreate() {
                // Three splash steps mean three creation frames; the texture comes from a blank 64
                // by 64 pixmap.
                return new SplashScreen(new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888)), 3);
            }
            @Override protected void onGameCreate() {
                events.add("create");
                // The batch is made only once, because onGameCreate runs on every creation step.
                if (graphics_control.decal_batch == null)
                    graphics_control.decal_batch = new DecalBatch(new CameraGroupStrategy(new PerspectiveCamera()));
            }
            @Override protected void onGameResize(int width, int height, float aspect_ratio) {
                events.add("resize " + width + "x" + height);
            }
            @Override protected void onGameRender(float delta) {
                graphics_control.initFrame();
                events.add("render");
            }
            @Override protected void onGamePause() {}
            @Override protected void onGameResume() {}
            @Override protected void onGameDispose() { events.add("dispose"); }
            @Override protected void updateGameStep() {}
        };
        game.create();
        assertInstanceOf(GraphicsControl3dGl20.class, game.graphics_control);
        assertFalse(game.isFullyCreated());

        // frames run the three creation steps behind the splash, which is not drawn in 3d
        for (int frame = 0; frame < 3 && !game.isFullyCreated(); frame++) game.render();
        assertTrue(game.isFullyCreated());
        assertEquals(List.of("create", "create", "create", "resize 1280x720"), events);
        game.render();
        assertEquals("render", events.get(4));

        game.dispose();
        assertEquals("dispose", events.get(5));
        Loader.init("en");
    }
}
