package com.pridavo.background;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.gfx.Renderable;
import com.pridavo.meshsprite.GradientBase;

/**
 * Abstract background object.
 * The background will need to know what the foreground game camera is up to to make
 * everything seems real.
 */
public abstract class Background implements Renderable {
	/**
	 * This is the camera viewport size in world units. Subclasses size their gradients as
	 * multiples of it.
	 */
	public static final float VIEWPORT_SIZE = 30.f;

	protected GradientBase gradient;

	protected ProportionalCamera camera;
	protected Array<BackgroundSprite> sprites;

	protected float y_offset;

	protected ProportionalCamera game_camera;
	protected float game_camera_translation_scale;

	/**
	 * Constructor
	 * @param gradient Gradient for the background
	 */
	public Background(GradientBase gradient) {
		this.gradient = gradient;

		// Initialize camera
		camera = new ProportionalCamera(VIEWPORT_SIZE);

		// Initialize array of Sprites
		sprites = new Array<BackgroundSprite>();
	}

	/**
	 * Resize viewport methods
	 * @param aspect_ratio New aspect ratio
	 */
	public void resizeViewport(float aspect_ratio) {
		camera.resizeViewport(aspect_ratio);
	}
	
	/**
	 * Method to add a background sprite and put it in the queue
	 * @return The new BackgroundSprite
	 */
	public BackgroundSprite addSprite() {
		BackgroundSprite sprite = new BackgroundSprite(this.camera);
		this.sprites.add(sprite);
		return sprite;
	}

	public BackgroundSprite addSprite(Texture texture, float size,
			float y_offset) {
		BackgroundSprite sprite = addSprite();
		sprite.setTexture(texture);
		sprite.setSize(size);
		sprite.setYOffset(y_offset);
		return sprite;
	}

	/**
	 * To override in each more complex background type to handle infinite moving background
	 * For example for the parallax background we would filter the background camera so that
	 * it only accounts for background_camera.x modulo viewportWidth
	 */
	protected void updatePositions() {
		// No infinite background at this point
	}

	/**
	 * Setter for the size
	 * @param width New width
	 * @param height New height
	 */
	public void setSize(float width, float height) {
		this.gradient.setSize(width, height);
	}

	/**
	 * Method to update gradient scale depending on its position
	 * compare to the background camera.
	 */
	private void updateGradientScale() {
		// Get gradient position.
		float x = this.gradient.getX();
		float y = this.gradient.getY();

		// Get camera corners positions
		float dx1 = Math.max(0, this.camera.getRightX() - x);
		// dx1 and dx2 are the camera's reach right and left of the gradient centre, each clamped
		// so a side that falls short counts as zero.
		float dx2 = Math.min(0, this.camera.getLeftX() - x);
		float maxdx = Math.max(dx1, -dx2);
		// The gradient only ever grows, never shrinks below scale 1, so it still covers the
		// camera. For example, a half-width of 30 and a right edge 45 away give scale 1.5.
		float scale_x = Math.max(1, maxdx / (this.gradient.getWidth() / 2));

		float dy1 = Math.max(0, this.camera.getTopY() - y);
		float dy2 = Math.min(0, this.camera.getBottomY() - y);
		float maxdy = Math.max(dy1, -dy2);
		float scale_y = Math.max(1, maxdy / (this.gradient.getHeight() / 2));

		// Update scale
		this.gradient.setScale(scale_x, scale_y);
	}

	/**
	 * Update method for the background
	 * @param delta Time elapsed since last frame
	 */
	public void update(float delta) {
		// Update the camera, given the game's camera has changed
		if (game_camera != null) {
			// Update the position
			float x = game_camera.getX() * game_camera_translation_scale;
			float y = game_camera.getY() * game_camera_translation_scale;
			this.setPosition(x, y);

			// Zoom
			this.camera.setZoom(1.f - game_camera_translation_scale
					+ game_camera.getZoom() * game_camera_translation_scale);

			this.camera.update();
		}

		// This may move the camera, so it runs before the sprites take the camera position.
		this.updatePositions();

		// Update the Sprites
		for (int idx = 0; idx < sprites.size; idx++)
			sprites.get(idx).applyCamera();

		// This runs last so the scale uses the camera's final position for the frame.
		updateGradientScale();
	}

	/**
	 * Render method for the background.
	 * Foreground objects can't be displayed in the background sprite_batch
	 * @param sprite_batch Sprite batch used to draw the background
	 * @param delta Delta time
	 */
	@Override
	public void render(SpriteBatch sprite_batch, float delta) {
		// Update the background
		this.update(delta);

		// Apply projection matrix
		this.camera.applyToSpriteBatch(sprite_batch);

		// Start displaying
		sprite_batch.begin();

		// Display the gradient
		sprite_batch.disableBlending();
		gradient.draw(sprite_batch);
		sprite_batch.enableBlending();

		this.renderAfterGradient(sprite_batch, delta);

		// Draw the sprites
		for (int idx = 0; idx < this.sprites.size; idx++)
			this.sprites.get(idx).draw(sprite_batch);

		this.renderAfterSprites(sprite_batch, delta);

		// And we're done
		sprite_batch.end();
	}

	/**
	 * This hook runs inside the open batch, after the gradient and before the sprites, with
	 * blending already on.
	 */
	protected void renderAfterGradient(SpriteBatch sprite_batch, float delta) {
	}

	/**
	 * This hook runs inside the open batch after the sprites and before end().
	 */
	protected void renderAfterSprites(SpriteBatch sprite_batch, float delta) {
	}

	/**
	 * Gradient color setter
	 * @param color1 Top color
	 * @param color2 Bottom color
	 */
	public void setGradientColors(Color color1, Color color2) {
		gradient.setTwoColors(color1, color2);
	}

	public void setGradientColors(float r1, float g1, float b1, float a1,
			float r2, float g2, float b2, float a2) {
		gradient.setTwoColors(r1, g1, b1, a1, r2, g2, b2, a2);
	}

	/**
	 * Setter for the position
	 * @param x Position in x
	 * @param y Position in y
	 */
	public void setPosition(float x, float y) {
		// The camera centre is kept at the requested y plus y_offset. setYOffset relies on this
		// when it subtracts the old offset back out.
		this.camera.setPosition(x, y + y_offset);
		this.camera.update();
	}

	public void setYOffset(float y_offset) {
		float old_y_offset = this.y_offset;
		this.y_offset = y_offset;
		// Removing the old offset first means calling this with the same value twice leaves the
		// camera where it was.
		this.setPosition(this.camera.getX(), this.camera.getY() - old_y_offset);
	}

	/**
	 * Method to set the game's foreground camera.
	 * @param game_camera The foreground game camera
	 * @param game_camera_translation_scale Scaling for the background's layer
	 * The higher this value is, the more your background is moving with the foreground
	 * The lower it is, the farther the background is, so it moves slowlier
	 */
	public void setGameCamera(ProportionalCamera game_camera,
			float game_camera_translation_scale) {
		this.game_camera = game_camera;
		this.game_camera_translation_scale = game_camera_translation_scale;
	}

	public ProportionalCamera getCamera() {
		return this.camera;
	}
}
