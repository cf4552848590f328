package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A color changing trail of sprites,
 * just like a SpriteTrack except that the sprites blend
 * between two colors from tail to head.
 */
public class ColoredSpriteTrack extends SpriteTrack
{
	/** The "first" color i.e. from tail to head, the starting color. */
	private Color color1;
	
	/** The "last" color i.e. from tail to head, the ending color. */
	private Color color2;
	
	public ColoredSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
		this.color1 = new Color();
		this.color2 = new Color();
		// Default blend runs from red at the tail to yellow at the head.
		this.color1.set(1.0f, 0.0f, 0.0f, 1.0f);
		this.color2.set(1.0f, 1.0f, 0.0f, 1.0f);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		// One colour goes to both ends, so the trail stays uniform until setColor1 or setColor2
		// changes an end.
		super.setColor(r, g, b, a);
		this.setColor1(r, g, b, a);
		this.setColor2(r, g, b, a);
		return;
	}
	
	public void setColor1(float r, float g, float b, float a)
	{
		this.color1.set(r, g, b, a);
		return;
	}
	
	public void setColor2(float r, float g, float b, float a)
	{
		this.color2.set(r, g, b, a);
		return;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if(this.alpha > 0.0f) {
			int num_visible = this.step_positions.size - this.num_steps_empty;
			// The floor of 1 keeps a single visible step from dividing by zero. For example, 5
			// visible steps give s = 0, 0.25, 0.5, 0.75, 1.
			float num_visible_divisor = Math.max(1, num_visible - 1);
			for(int i = 0; i < num_visible; i++) {
				float s = (float) i / num_visible_divisor;
				int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
				Vector2 step_position = this.step_positions.get(step_idx);
				// The sprite is bound to the same image (same texture region) so only the
				//  position and rotation will change:
				this.sprite.setPosition(step_position.x, step_position.y);
				this.sprite.setRotation(this.angle_offset + this.step_angles.get(step_idx));
				// Linear blend where s = 0 is color1 (tail) and s = 1 is color2 (head); the
				// blended alpha is also scaled by the track alpha.
				this.sprite.setColor(
					this.color2.r * s + this.color1.r * (1.0f - s),
					this.color2.g * s + this.color1.g * (1.0f - s),
					this.color2.b * s + this.color1.b * (1.0f - s),
					this.alpha   * (this.color2.a * s + this.color1.a * (1.0f - s)));
				this.sprite.draw(sprite_batch);
			}
		}
		
		return;
	}
}
