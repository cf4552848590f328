/*
 * An image backed by an oscillating sprite. A second field holds that sprite already cast, so
 * render can call its update and its draw with alpha.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.OscillatingSprite;

public class OscillatingImage extends Image {

    private OscillatingSprite oscillating_sprite;

    public OscillatingImage(TextureAtlas.AtlasRegion atlas_region, float size) {
        super(new OscillatingSprite(atlas_region, size));
		this.oscillating_sprite = (OscillatingSprite) sprite;
    }

    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        float x = position.x + position_offset.x * scale;
        float y = position.y + position_offset.y * scale;
        // Subtracting the origin puts the sprite's origin, not its corner, at the scaled offset
        // position.
        oscillating_sprite.setPosition(x - sprite.getOriginX(), y - sprite.getOriginY());
        oscillating_sprite.update(delta);
        oscillating_sprite.draw(sprite_batch, alpha);
    }

    /**
     * This overload is separate from Item.setAlpha(float), which still sets the per-draw alpha.
     */
    public void setAlpha(float min_alpha, float max_alpha) {
        oscillating_sprite.setAlpha(min_alpha, max_alpha);
    }

    public void setPeriod(float period) {
        oscillating_sprite.setPeriod(period);
    }

}
