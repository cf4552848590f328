package com.pridavo.background;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.TrapezoidGradientOnBottom;

public class LegacyMenuBackground extends LinearGradientBackground {
	// Background ray
	protected static final float RAY_WIDTH = 5;
	protected static final float RAY_LENGTH = VIEWPORT_SIZE * 2;
	protected static final float RAY_SPEED = 2.5f;
	protected float ray_angle;

	protected TrapezoidGradientOnBottom sun_ray;
	protected BackgroundSprite sprite;

	protected float alpha_sprite;
	protected float alpha_rays;

	/**
	 * @param ground_texture Texture displayed at the bottom of the background
	 */
	public LegacyMenuBackground(Texture ground_texture) {
		this.ray_angle = 0;

		this.sun_ray = new TrapezoidGradientOnBottom(
				Loader.getDummyTexture(),
				RAY_LENGTH, 0.5555556f, RAY_WIDTH);

		// Displayed texture
		this.sprite = this.addSprite(ground_texture, 3.75f, 0);

		// By default
		this.gradient.setTwoColors(0.55f, 0.72f, 1.f, 1.f,
			0.25f, 0.25f, 0.75f, 1.f);
	}

	@Override
	protected void renderAfterGradient(SpriteBatch sprite_batch, float delta) {
		if (this.alpha_rays < 1) {
			// The rays fade in over two seconds: delta times 0.5 reaches 1 after 2 s.
			this.alpha_rays = Math.min(1, this.alpha_rays + delta * 0.5f);
			this.sun_ray.setAlpha(this.alpha_rays);
		}

		// Update ray position
		this.ray_angle += RAY_SPEED * delta;

		// Display the rays
		for (float angle = this.ray_angle;
			angle < this.ray_angle + 359; angle += 30) {
			// Get the angle between 0 and 360
			float angle_360 = angle % 360;

			// Don't consider this ray if just behind the player
			if (angle_360 > 90 && angle_360 < 270) continue;

			// Calculate the alpha of the ray
			float alpha = 0.15f;
			float scale = 1.f;
			// The scale falls from 1 at 0 degrees to 0 at ±90. Squared, it gives a quadratic fade,
			// with at most 0.15 alpha, toward the sides.
			if (angle_360 < 90) {
				scale = 1 - angle_360 / 90;
			} else {
				scale = 1 - (360 - angle_360) / 90;
			}
			alpha = Math.min(alpha, alpha * scale * scale);
			this.sun_ray.setAlpha(alpha * this.alpha_rays);

			// Draw the ray
			this.sun_ray.setRotation(-angle_360);
			this.sun_ray.setPosition(0,
				this.sprite.getY());

			this.sun_ray.draw(sprite_batch);
		}
	}

	@Override
	public void resizeViewport(float aspect_ratio) {
		super.resizeViewport(aspect_ratio);

		// Put sprite at the bottom of the background
		this.sprite.setYOffset(-this.camera.getHeight() / 2);
	}
}
