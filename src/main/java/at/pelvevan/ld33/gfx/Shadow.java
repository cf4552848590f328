/*
 * Draws a black, 65%-opaque shadow sized to its caster and shifted by -0.15 times that size on
 * both axes, e.g. 6 units down-left for size 40; call set() whenever the caster moves or resizes.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.AdvancedSprite;

public class Shadow {
    private static final float ALPHA = 0.65f;
    private static final float OFFSET = -0.15f;

    private AdvancedSprite sprite;

    public Shadow(TextureAtlas texture_atlas) {
        sprite = new AdvancedSprite(texture_atlas.findRegion("shadow"));
        sprite.setColor(0, 0, 0, ALPHA);
    }

    public void set(float x, float y, float size) {
        sprite.setSizeAndCenter(size);
        sprite.setPositionCentered(x + OFFSET * size, y + OFFSET * size);
    }

    public void draw(SpriteBatch sprite_batch) {
        sprite.draw(sprite_batch);
    }
}
