package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

/**
 * A SpriteTrack whose steps also fade out over time. Each ring slot has its own alpha in
 * step_alpha, indexed like step_positions.
 */
public class AutoHidingSpriteTrack extends SpriteTrack
{
	private FloatArray step_alpha;
	private float fade_speed;
	
	public AutoHidingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval, float fade_speed) {
		super(texture_region, size, num_steps, step_interval);
		this.step_alpha = new FloatArray();
		this.fade_speed = fade_speed;
		// Init step alphas at 0:
		for(int i = 0; i < num_steps; i++) {
			this.step_alpha.add(0.0f);
		}
		return;
	}
	
	public AutoHidingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval) {
		// Default fade speed 2 takes a fresh step from 1 to 0 in half a second.
		this(texture_region, size, num_steps, step_interval, 2.0f);
		return;
	}

	/**
	 * Clears the track, removing all sprites.
	 */
	@Override
	public void clear()
	{
		super.clear();
		for(int i = 0; i < step_positions.size; i++) {
			this.step_alpha.set(i, 0.0f);
		}
	}
	
	/**
	 * Draws the track.
	 * @param sprite_batch The spritebatch to use for drawing.
	 */
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if(this.alpha <= 0.0f) {
			return;
		}
		int num_visible = this.step_positions.size - this.num_steps_empty;
		for(int i = 0; i < num_visible; i++) {
			// Walks the ring from the slot after current_step_idx, past the num_steps_empty slots,
			// so the last slot visited is current_step_idx itself.
			int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
			Vector2 step_position = this.step_positions.get(step_idx);
			// The sprite is bound to the same image (same texture region) so only the
			//  position and rotation will change:
			this.sprite.setPosition(step_position.x, step_position.y);
			this.sprite.setRotation(this.angle_offset + this.step_angles.get(step_idx));
			this.sprite.draw(sprite_batch, this.alpha * this.step_alpha.get(step_idx));
		}
		
		return;
	}
	
	/**
	 * Fades out the visible steps and updates the track.
	 * @param delta The time delta (in seconds) since the last call.
	 */
	@Override
	public int update(float delta)
	{
		int removed = 0;
		// Every visible step loses the same amount, so steps reach zero in the order they were
		// added.
		float dalpha = this.fade_speed * delta;
		// Update the active steps:
		int num_visible = this.step_positions.size - this.num_steps_empty;
		for(int i = 0; i < num_visible; i++) {
			int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
			// Fade out:
			float new_alpha = this.step_alpha.get(step_idx) - dalpha;
			if(new_alpha <= 0.0f) {
				removed++;
				new_alpha = 0.0f;
			}
			this.step_alpha.set(step_idx, new_alpha);
		}
		// Steps that reached zero this frame add to the empty count, capped at the ring size,
		// before super.update() can add a step.
		this.num_steps_empty = Math.min(this.step_positions.size, this.num_steps_empty + removed);
		return super.update(delta);
	}
	
	/**
	 * Called when a new position is appended to the history of positions.
	 * Makes the added step fully opaque.
	 * @param step_idx The index of the step added.
	 */
	@Override
	protected void onStepAdded(int step_idx)
	{
		this.step_alpha.set(step_idx, 1.0f);
		return;
	}
}
