package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A simple sprite with helpers for sizing it and
 * positioning it about its center.
 */
public class AdvancedSprite extends Sprite implements Renderable
{
	/**
	 * Sizes by the larger edge and centres the origin; the constructors without size keep Sprite's
	 * default size in region pixels.
	 */
	public AdvancedSprite(TextureRegion texture_region, float size) {
		super(texture_region);
		this.setSizeAndCenter(size);
		return;
	}
	
	public AdvancedSprite(TextureRegion texture_region) {
		super(texture_region);
		return;
	}
	
	public AdvancedSprite(Texture texture, float size) {
		super(texture);
		this.setSizeAndCenter(size);
		return;
	}
	
	public AdvancedSprite(Texture texture) {
		super(texture);
		return;
	}

	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		this.draw(sprite_batch);
	}
	
	/**
	 * Sets the size of this sprite & set the center point correctly.
	 * @param width The new width.
	 * @param height The new height.
	 */
	public void setSizeAndCenter(float width, float height)
	{
		this.setSize(width, height);
		this.setOrigin(width / 2.0f, height / 2.0f);
		return;
	}
	
	/**
	 * Sets the size of this sprite & set the center point correctly.
	 * The image aspect-ratio is kept.
	 * @param size The size of the larger edge.
	 */
	public void setSizeAndCenter(float size)
	{
		float w = size, h = size;
		// For example, a 64x32 region at size 10 gives 10 by 5. A square region takes the else
		// branch and stays size by size.
		float aspect_ratio = (float) this.getRegionWidth() / (float) this.getRegionHeight();
		if(aspect_ratio > 1.0f) {
			h /= aspect_ratio;
		} else {
			w *= aspect_ratio;
		}
		this.setSizeAndCenter(w, h);
	}
	
	/**
	 * Sets the position of the sprite by its origin (center)
	 * and not the default bottom-left corner.
	 * @param x The new x-position.
	 * @param y The new y-position.
	 */
	public void setPositionCentered(float x, float y)
	{
		// Relies on the current origin, so call setSizeAndCenter first or the offset will not be
		// the centre.
		this.setPosition(
				x - this.getOriginX(),
				y - this.getOriginY());
		return;
	}
}
