package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

// an object that can be rendered onto the screen.
public interface Renderable {
    /**
     * Render this object onto the screen
     * @param sprite_batch: batch to render the object with
     * @param delta: time passed since the last frame
     */
    public void render(SpriteBatch sprite_batch, float delta);
}
