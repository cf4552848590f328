package com.pridavo.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Implementation of SplashScreen that rotates the sprite by a certain angle per step
 * Note: If also something else should happen, please override SplashScreen instead
 */
public class RotatingSplashScreen extends SplashScreen {

	// Increment value to rotate by
	private float rotation_increment;

	public RotatingSplashScreen(Texture texture, int num_steps) {
		super(texture, num_steps);
		
		// Calculate the rotation increment needed to have a full 360°-rotation at the last step
		this.rotation_increment = -360.0f / Math.max(1, num_steps - 1);
	}
	
	/**
	 * @see SplashScreen#renderSprites(SpriteBatch)
	 */
	@Override
	protected void renderSprites(SpriteBatch sprite_batch) {
		
		// Rotate the sprite according to the current step
		this.sprite.setRotation(this.current_step * this.rotation_increment);
		
		// Render the sprite as usual
		this.sprite.draw(sprite_batch);
	}
}
