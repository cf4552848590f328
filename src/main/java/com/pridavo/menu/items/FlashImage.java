/*
 * An Image whose sprite is a FlashSprite: render places the sprite's centre at the position plus
 * the scaled offset, advances its flash animation by delta and draws it with alpha. The other
 * methods pass rotation speed, flash scale, duration and start/stop straight to the sprite.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;

public class FlashImage extends Image {
	private FlashSprite flash_sprite;

	public FlashImage(TextureAtlas.AtlasRegion atlas_region, float size) {
		super(new FlashSprite(atlas_region, size));
		// The cast holds because the Image(Sprite) constructor stores the FlashSprite passed to it
		// as sprite.
		flash_sprite = (FlashSprite)sprite;
	}
	
	@Override
	public void render(SpriteBatch sprite_batch, float delta) {
		float x = position.x + position_offset.x * scale;
		float y = position.y + position_offset.y * scale;
		
		flash_sprite.setPosition(x - sprite.getOriginX(), y - sprite.getOriginY());
		
		flash_sprite.update(delta);

		flash_sprite.draw(sprite_batch, alpha);
	}
	
	public void setRotationSpeed(float speed) { flash_sprite.setRotationSpeed(speed); }
	public void setRandomRotation(boolean random) { flash_sprite.setRandomRotation(random); }
	
	public void setFlashScale(float scale) { flash_sprite.setFlashScale(scale); }
	public void setDuration(float duration) { flash_sprite.setDuration(duration); }
	public void start() { flash_sprite.start(); }
	public void stop() { flash_sprite.stop(); }
}
