/*
 * Checks the fixed-step loop in GameControl.updateGame, which spends a frame's time in steps of
 * GAME_STEP_DELTA, each calling updateGameStep. A long frame runs at most two steps.
 */
package com.pridavo.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class GameControlTest {

    @Test
    void slowFramesRunUpToTwoFixedSteps() {
        GdxStandIn.init();
        int[] steps = {0};
        GameControl control = new GameControl("en") {
            @Override protected void onGameCreate() {}
            @Override protected void onGameDispose() {}
            @Override protected void onGameResize(int width, int height, float aspect_ratio) {}
            @Override protected void onGamePause() {}
            @Override protected void onGameResume() {}
            @Override protected void onSplashRender(float delta) {}
            @Override protected void onGameRender(float delta) {}
            @Override protected void updateGameStep() { steps[0]++; }
        };

        // A 1/29 s frame runs two steps and reports 2 × GAME_STEP_DELTA as used; a full second
        // still runs only two more.
        assertEquals(2 * GameControl.GAME_STEP_DELTA, control.updateGame(1f / 29f), 1e-6);
        assertEquals(2, steps[0]);
        control.updateGame(1f);
        assertEquals(4, steps[0]);
    }
}
