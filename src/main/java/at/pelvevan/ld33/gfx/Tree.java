/*
 * Renders a wobbling tree that grows in: render() scales it from 0 to full size over 0.2 seconds
 * after spawn(), then updates and draws the wobble grid.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.meshsprite.WobblyCenterGrid;

public class Tree {
    public static final float SIZE = 30.5f;
    /**
     * 5% of SIZE, about 1.5 units.
     */
    private static final float WOBBLE_AMOUNT = SIZE * 0.05f;

    private WobblyCenterGrid tree;
    private float spawn_progress;

    public Tree(TextureAtlas atlas) {
        tree = new WobblyCenterGrid(
                atlas.findRegion("tree"),
                SIZE,
                4
        );
        tree.setWobbleAmount(WOBBLE_AMOUNT);
        tree.setWobbleSpeed(0.75f);
        tree.setWobbleRotation(0);
    }

    public void setPosition(float x, float y) {
        tree.setPosition(x, y);
    }

    public void render(SpriteBatch sprite_batch, float delta) {
        // Scale is set before progress advances, so the first frame after spawn() draws at scale
        // 0; a new Tree also starts at 0 and grows in.
        tree.setScale(Math.min(spawn_progress * 5, 1));
        spawn_progress += delta;

        tree.update(delta);
        tree.draw(sprite_batch);
    }

    public void spawn() {
        spawn_progress = 0;
    }
}
