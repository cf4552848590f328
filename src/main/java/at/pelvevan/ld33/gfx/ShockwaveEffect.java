/*
 * Plays a one-shot shockwave as an Effect by delegating to a FlashSprite: start() begins it,
 * render() advances and draws it by the frame delta, and isComplete() reports when it has
 * finished.
 */
package at.pelvevan.ld33.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;

public class ShockwaveEffect implements Effect {
    private static final float SIZE = 32f;

    private FlashSprite flash_sprite;

    public ShockwaveEffect(TextureAtlas texture_atlas) {
        flash_sprite = new FlashSprite(texture_atlas.findRegion("shockwave"), SIZE);
        flash_sprite.setColor(1, 1, 1, 0.5f);
        flash_sprite.setDuration(0.75f);
        flash_sprite.setFlashScale(2.0f);
    }

    @Override
    public void start() {
        flash_sprite.start();
    }

    @Override
    public void setPosition(float x, float y) {
        // The given point becomes the centre of the sprite, not its corner.
        flash_sprite.setPositionCentered(x, y);
    }

    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        flash_sprite.render(sprite_batch, delta);
    }

    @Override
    public boolean isComplete() {
        return flash_sprite.isComplete();
    }
}
