package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * A sprite that flashes and rotates before fading out.
 * This class is based on FadingSprite class and it uses
 * similar methods. The FlashSprite adds the rotation and
 * scaling for flashing.
 */
public class FlashSprite extends FadingSprite
{
	private float orig_angle;
	private float rotation_speed = 20.0f;
	/**
	 * The default of -1 shrinks the sprite from full size to nothing by the end of the flash.
	 */
	private float flash_scale = -1.0f;
	private boolean random_rotation = true;
	
	public FlashSprite(TextureRegion texture_region, float size) {
		super(texture_region, size);
	}
	
	public FlashSprite(TextureRegion texture_region) {
		super(texture_region);
	}

	@Override
	public void update(float delta)
	{
		if(this.active) {
			this.progress += delta * 3.0f;
			if(this.progress < this.duration) {
				float p = this.progress / this.duration;
				
				// Flash-Rotate:
				float scale = 1.0f + p * this.flash_scale;
				this.setScale(scale);
				// super.setRotation, because the overridden setRotation would also overwrite
				// orig_angle and the spin would compound.
				super.setRotation(this.orig_angle + this.progress * this.rotation_speed);
				// Fade out:
				this.current_alpha = 1.0f - p;
			} else {
				this.progress = this.duration;
				this.active = false;
			}
		}
	}
	
	/**
	 * Starts or restarts the flashing animation.
	 */
	@Override
	public void start()
	{
		super.start();
		if(this.random_rotation) {
			// A random start angle on every flash; otherwise the angle recorded by setRotation,
			// not the one an earlier flash spun to.
			this.orig_angle = MathUtils.random(0.0f, 360.0f);
		} else {
			super.setRotation(this.orig_angle);
		}
		return;
	}
	
	@Override
	public void setRotation(float angle)
	{
		super.setRotation(angle);
		this.orig_angle = angle;
		return;
	}
	
	/**
	 * Sets the rate of rotation.
	 * @param speed The new rate of angle to scroll through.
	 */
	public void setRotationSpeed(float speed)
	{
		// Degrees per progress unit; progress advances three per second, so 20 gives 60 degrees
		// per second.
		this.rotation_speed = speed;
		return;
	}
	
	/**
	 * Sets the active or deactivates random angle rotation.
	 * @param random Whether or not to randomly appoint the
	 * angle at which the flash will rotate to, every time
	 * the flash is activated with start().
	 */
	public void setRandomRotation(boolean random)
	{
		this.random_rotation = random;
		return;
	}
	
	/**
	 * Sets the size end value for the flash animation.
	 * Visually, the flash will grow or shrink by this value,
	 * it being a scale diff from the original size.
	 * @param scale The scale diff at the end of the flash.
	 */
	public void setFlashScale(float scale)
	{
		this.flash_scale = scale;
		return;
	}
}
