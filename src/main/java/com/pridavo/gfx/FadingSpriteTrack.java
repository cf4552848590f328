package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A fading trail of sprites.
 */
public class FadingSpriteTrack extends SpriteTrack
{
	/** The maximum distance to the last step position. */
	private float max_distance_to_last_step;
	
	public FadingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval) {
		super(texture_region, size, num_steps, step_interval);
	}

	/**
	 * Clears the track, removing all sprites.
	 */
	@Override
	public void clear()
	{
		super.clear();
		this.max_distance_to_last_step = 0.0f;
	}
	
	/**
	 * Draws the track.
	 * @param sprite_batch The spritebatch to use for drawing.
	 */
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if(this.alpha > 0.0f) {
			float a_offset = 0.0f;
			int num_visible = this.step_positions.size - this.num_steps_empty;
			// Divides by the full ring size rather than the visible count, so a step's opacity
			// depends on its slot age.
			float num_visible_divisor = this.step_positions.size;
			// Opacity offset from the distance travelled since the last step:
			float distance_to_last_step = this.current_position.dst(this.step_positions.get(this.current_step_idx));
			this.max_distance_to_last_step = Math.max(this.max_distance_to_last_step, distance_to_last_step);
			// Distance moved since the last step, in step intervals, spread over the ring. For
			// example, half an interval with 10 slots gives 0.05. Taking the max keeps it from
			// shrinking until onStepAdded resets it.
			a_offset = this.max_distance_to_last_step / this.step_interval / num_visible_divisor;
			
			for(int i = 0; i < num_visible; i++) {
				// s rises from 1/size for the oldest slot to 1 for the newest; subtracting
				// a_offset dims the trail smoothly between steps.
				float s = (float) (i + 1 + this.num_steps_empty) / num_visible_divisor;
				int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
				Vector2 step_position = this.step_positions.get(step_idx);
				// The sprite is bound to the same image (same texture region) so only the
				//  position and rotation will change:
				this.sprite.setPosition(step_position.x, step_position.y);
				this.sprite.setRotation(this.angle_offset + this.step_angles.get(step_idx));
				this.sprite.draw(sprite_batch, this.alpha * (s - a_offset));
			}
		}
		
		return;
	}
	
	/**
	 * Called when a new position is appended to the history of positions.
	 * Used to reset the maximum opacity distance.
	 * @param step_idx The index of the step added.
	 */
	@Override
	protected void onStepAdded(int step_idx)
	{
		// Reset with every new step so a_offset starts again from zero.
		this.max_distance_to_last_step = 0.0f;
		return;
	}
}
