/*
 * Menu item that draws one Sprite with its centre on the item's position plus the scaled offset.
 * Its size can be given as one number, which fits the sprite's aspect ratio inside a square, or as
 * a width and a height; both keep the origin at the centre so that rotation and scale pivot on it.
 * Atlas regions stored rotated are corrected by subtracting 90 degrees, and flipping is done with
 * a negative x scale.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Image extends Item {
	protected Sprite sprite;
	protected boolean rotated, flipped;

	public Image(TextureAtlas.AtlasRegion atlas_region, float size) {
		super(size);
		// Recorded so that setRotation can correct for a region stored rotated; only the atlas
		// constructors set it.
		rotated = atlas_region.rotate;
		sprite = new Sprite(atlas_region);
		setSize(size);
		setRotation(0f);
	}

	public Image(TextureAtlas.AtlasRegion atlas_region, float width, float height) {
		super(Math.max(width, height));
		rotated = atlas_region.rotate;
		sprite = new Sprite(atlas_region);
		setSize(width, height);
		setRotation(0f);
	}

	public Image(Texture texture, float size) {
		super(size);
		// The texture constructors leave rotated false and do not call setRotation.
		sprite = new Sprite(texture);
		setSize(size);
	}

	public Image(Texture texture, float width, float height) {
		super(Math.max(width, height));
		sprite = new Sprite(texture);
		setSize(width, height);
	}

	public Image(Sprite sprite) {
		super(Math.max(sprite.getWidth(), sprite.getHeight()));
		// Size becomes the larger side of the sprite, while the sprite keeps its own size and
		// origin.
		this.sprite = sprite;
	}

	@Override
	public void render(SpriteBatch sprite_batch, float delta) {
		float x = position.x + position_offset.x * scale;
		float y = position.y + position_offset.y * scale;

		// Subtracting the origin puts the sprite's centre on the point, because setSize puts the
		// origin at the centre.
		sprite.setPosition(x - sprite.getOriginX(), y - sprite.getOriginY());

		sprite.draw(sprite_batch, alpha);
	}

	@Override
	public void setRotation(float rotation) {
		super.setRotation(rotation);
		// For example, setRotation(30) on a rotated region gives the sprite -60, which is what
		// getRotation then reports.
		if (rotated) rotation -= 90f;

		sprite.setRotation(rotation);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);

		// A negative x scale mirrors the sprite horizontally, and re-scaling keeps the mirror in
		// place.
		if (flipped) sprite.setScale(scale * -1f, scale);
		else sprite.setScale(scale);
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		setScale(scale);
	}

	public boolean isFlipped() {
		return flipped;
	}

	@Override
	public void setForegroundColor(float r, float g, float b, float a) {
		sprite.setColor(r, g, b, a);
	}

	@Override
	public void setBackgroundColor(float r, float g, float b, float a) {
		// Does nothing
	}

	public void setTexture(Texture texture) {
		sprite.setTexture(texture);
		setSize(size);
	}

	public Texture getTexture() {
		return sprite.getTexture();
	}

	public void setTextureRegion(TextureAtlas.AtlasRegion atlas_region) {
		sprite.setRegion(atlas_region);
		// Resetting to the region's pixel size lets setSize work out the aspect ratio from the new
		// region rather than the old one.
		sprite.setSize(atlas_region.getRegionWidth(), atlas_region.getRegionHeight());
		setSize(size);
	}

	public void setSize(float size) {
		this.size = size;

		float width = size;
		float height = size;

		float aspect_ratio = sprite.getWidth() / sprite.getHeight();
		// A 200 by 100 sprite with size 4 has aspect ratio 2 and becomes 4 by 2; a 100 by 200
		// sprite becomes 2 by 4.
		if (aspect_ratio >= 1f) height /= aspect_ratio;
		else width *= aspect_ratio;

		sprite.setSize(width, height);
		sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
	}

	public void setSize(float width, float height) {
		// No aspect correction here: the sprite is stretched to exactly width by height.
		size = Math.max(width, height);
		sprite.setSize(width, height);
		sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
	}

	@Override
	public float getRotation() {
		return sprite.getRotation();
	}

	@Override
	public float getWidth() {
		return sprite.getWidth();
	}

	@Override
	public float getHeight() {
		return sprite.getHeight();
	}
}
