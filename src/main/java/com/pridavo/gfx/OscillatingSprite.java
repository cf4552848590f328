package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class OscillatingSprite extends AdvancedSprite
{
	/**
	 * min_alpha starts at 0 and diff_alpha at 0.5, so alpha swings between 0 and 1 by default.
	 */
	protected float progress, min_alpha, diff_alpha = 0.5f;
	protected float alpha = 1.0f;
	/**
	 * Stored as angular speed in radians per second; the default 2π gives one cycle per second.
	 */
	protected float period = 2.0f * (float) Math.PI;
	
	public OscillatingSprite(TextureRegion texture_region, float size) {
		super(texture_region, size);
		return;
	}
	
	public OscillatingSprite(TextureRegion texture_region) {
		super(texture_region);
		return;
	}

	/**
	 * Updates the sprite's oscillation progress
	 * @param delta The time delta since last call in seconds.
	 */
	public void update(float delta)
	{
		this.progress += this.period * delta;
		// sin + 1 spans 0 to 2, so alpha spans min_alpha to min_alpha + 2 * diff_alpha, which is
		// the maximum given to setAlpha.
		this.alpha = this.min_alpha + this.diff_alpha * (MathUtils.sin(this.progress) + 1.0f);
		return;
	}
	
	@Override
	public void draw(Batch sprite_batch)
	{
		Color color = this.getColor();
		float old_alpha = color.a;
		// Alpha is restored after drawing so the oscillation does not compound on the sprite
		// colour.
		color.a *= this.alpha;
		this.setColor(color);
		super.draw(sprite_batch);
		color.a = old_alpha;
		this.setColor(color);
		return;
	}

	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		this.update(delta);
		this.draw(sprite_batch);
		return;
	}
	
	/**
	 * Sets the alpha range, between when it is at lowest
	 * (i.e. minimum alpha) & when alpha is at its peak (maximum).
	 * @param min_alpha The minimum alpha when oscillating.
	 * @param max_alpha The maximum alpha.
	 */
	public void setAlpha(float min_alpha, float max_alpha)
	{
		this.min_alpha = min_alpha;
		this.diff_alpha = (max_alpha - min_alpha) / 2.0f;
		return;
	}
	
	/**
	 * Sets the period of the oscillation in number of seconds.
	 * After this time has elapsed, the alpha has gone through one full cycle.
	 * @param period The period of the alpha oscillation.
	 */
	public void setPeriod(float period)
	{
		// Converts seconds per cycle to radians per second. For example, a period of 4 gives π/2.
		this.period = (float) (2.0 * Math.PI) / period;
		return;
	}
}
