package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Drawn only while the fade runs; alpha goes from 1 down to 0 over duration, times general_alpha.
 */
public class FadingSprite extends AdvancedSprite
{
	protected boolean active = false;
	protected float progress;
	protected float general_alpha = 1.0f;
	protected float current_alpha = 1.0f;
	protected float duration = 1.0f;
	
	public FadingSprite(TextureRegion texture_region, float size) {
		super(texture_region, size);
	}
	
	public FadingSprite(TextureRegion texture_region) {
		super(texture_region);
	}

	/**
	 * Updates the sprite's fading progress
	 * @param delta The time delta since last call in seconds.
	 */
	public void update(float delta)
	{
		if(this.active) {
			// Progress advances three units per second, so the default duration of 1 lasts a third
			// of a second.
			this.progress += delta * 3.0f;
			if(this.progress < this.duration) {
				this.current_alpha = 1.0f - this.progress / this.duration;
			} else {
				// Clamps at the end and deactivates, after which draw() skips the sprite entirely.
				this.progress = this.duration;
				this.active = false;
			}
		}
	}
	
	@Override
	public void draw(Batch sprite_batch)
	{
		if(this.active) {
			Color color = this.getColor();
			// Alpha is restored after drawing, so the fade factor does not compound on the sprite
			// colour from frame to frame.
			float old_alpha = color.a;
			color.a *= this.current_alpha * this.general_alpha;
			this.setColor(color);
			super.draw(sprite_batch);
			color.a = old_alpha;
			this.setColor(color);
		}
	}

	/**
	 * Sprite.draw(Batch, float) would modulate through setAlpha, which here sets the general
	 * alpha; the modulation scales the colour only for this draw.
	 */
	@Override
	public void draw(Batch sprite_batch, float alpha_modulation)
	{
		float old_general_alpha = this.general_alpha;
		this.general_alpha *= alpha_modulation;
		this.draw(sprite_batch);
		this.general_alpha = old_general_alpha;
	}

	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		this.update(delta);
		this.draw(sprite_batch);
	}
	
	/**
	 * Starts or restarts the fading.
	 */
	public void start()
	{
		this.active = true;
		this.progress = 0.0f;
	}
	
	/**
	 * Stops the fading from continuing,
	 * As if it was already finished.
	 */
	public void stop()
	{
		this.active = false;
	}
	
	/**
	 * Sets the duration of the fading.
	 * @param duration The new duration.
	 */
	public void setDuration(float duration)
	{
		// Measured in progress units, which advance three per second; getProgressPercent() divides
		// by it.
		this.duration = duration;
	}
	
	/**
	 * Gets the progress of the sprite's fading progress.
	 * @return The progress as a fraction of the duration, 1 when not active.
	 */
	public float getProgressPercent()
	{
		if(!this.active) {
			return 1.0f;
		}
		return this.progress / this.duration;
	}
	
	/**
	 * Checks if the fading animation has finished.
	 */
	public boolean isComplete()
	{
		return !this.active;
	}
	
	/**
	 * Sets the general alpha, a value that this class does
	 * not modify on its own but controls the alpha away from
	 * the fading values.
	 * @param alpha The new general alpha to set.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		// Leaves Sprite's own colour alpha untouched; the factor is applied only inside draw().
		this.general_alpha = alpha;
	}
}
