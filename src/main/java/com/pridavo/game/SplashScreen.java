package com.pridavo.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.background.Background;
import com.pridavo.background.BiLinearGradientBackground;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.gfx.Renderable;

/**
 * A Splash Screen is shown at the beginning of a game to entertain
 * the player while data is loaded, game is initialized.
 * To show loading progress, an instance of this class can be
 * used, where the method nextStep should be called once each loading step
 * is done (used to show a progress bar or something).
 */
public class SplashScreen implements Renderable
{
	/** The gradient background. */
	protected Background background;
	
	/** The texture used as the splash graphic. */
	protected Texture texture;
	
	/** The sprite to render with SpriteBatch. */
	protected Sprite sprite;
	
	/** The number of steps before being considered finished. */
	protected int num_steps;
	
	/** The current step frame. */
	protected int current_step;

	/**
	 * Instantiates a new splash screen for later use.
	 * @param texture The texture used as a splash screen.
	 * It should have transparency.
	 * @param num_steps The number of "steps" done before
	 * splash screen stops.
	 * After "num_steps" comes, isFinished() will return true.
	 */
	public SplashScreen(Texture texture, int num_steps)
	{
		// isFinished() turns true after num_steps calls to nextStep(). current_step starts at 0,
		// so a count of 0 or less is finished at once.
		this.num_steps = num_steps;
		this.background = new BiLinearGradientBackground();
		// Default gradient from a dark olive to black; setBackgroundGradientColors replaces it.
		this.background.setGradientColors(
				new Color(0.1f, 0.1f, 0.0f, 1.0f),
				new Color(0.0f, 0.0f, 0.0f, 1.0f));
		this.texture = texture;
		// The sprite draws from this same texture, so it must not be drawn after dispose()
		// releases it.
		this.sprite = new Sprite(texture);
		return;
	}
	
	/**
	 * Disposes the screen by releasing the texture of this
	 * instance.
	 * The reference to this object should be dropped after calling this method.
	 */
	public void dispose()
	{
		// Only the splash texture is released here; the background is left as is.
		this.texture.dispose();
		return;
	}
	
	/**
	 * Advances to the next step.
	 */
	public void nextStep()
	{
		// Keeps counting past num_steps, so getCurrentFrame() can exceed the step count.
		this.current_step++;
		return;
	}

	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		this.background.render(sprite_batch, delta);
		// The background renders before begin(), so renderSprites() always runs inside its own
		// begin/end pair, drawn over the background.
		sprite_batch.begin();
		this.renderSprites(sprite_batch);
		sprite_batch.end();
		return;
	}
	
	/**
	 * Renders the sprites over the background.
	 * Overwrite this method when extending to render
	 * with spritebatch functions such as drawing text.
	 * The spritebatch is automatically in begin() & end() brackets
	 * and there is no need to do that again here.
	 * @param sprite_batch The sprite batch used for rendering.
	 */
	protected void renderSprites(SpriteBatch sprite_batch)
	{
		this.sprite.draw(sprite_batch);
		return;
	}

	public void resizeViewport(float aspect_ratio)
	{
		this.background.resizeViewport(aspect_ratio);
		float width = this.texture.getWidth();
		float height = this.texture.getHeight();
		// The larger texture edge goes through the camera's pixelsToSize; the smaller edge follows
		// the aspect ratio. For example, 512x256 gives size by size/2.
		float size = this.background.getCamera().pixelsToSize(Math.max(width, height));
		// Size as at Scale 1 for the greatest part:
		if(width >= height) {
			this.applySpriteSize(size, size * (height / width));
		} else {
			this.applySpriteSize(size * (width / height), size);
		}
		return;
	}
	
	public ProportionalCamera getCamera()
	{
		return this.background.getCamera();
	}
	
	/**
	 * Gets the current frame.
	 * Used for animation.
	 */
	public int getCurrentFrame()
	{
		return this.current_step;
	}
	
	/**
	 * Used to check when the splashscreen animation is finished.
	 * @return Whether or not the animation frames have reached end.
	 */
	public boolean isFinished()
	{
		// Uses >= because nextStep() can run past num_steps.
		return this.current_step >= this.num_steps;
	}

	/**
	 * Finer adjusts the scale of the splash screen image.
	 * This method should be called AFTER resizeViewport otherwise it will be overwritten.
	 * @param scale The scale to use.
	 */
	public void setSpriteScale(float scale)
	{
		// Replaces the size from resizeViewport with a fixed larger edge of 30 units times scale.
		// For example, 200x100 at scale 2 gives 60 by 30.
		float aspect_ratio = (float) this.texture.getWidth() / (float) this.texture.getHeight();
		float w = 30.0f * scale;
		float h = 30.0f * scale;
		if(aspect_ratio >= 1.0f) {
			h /= aspect_ratio;
		} else {
			w *= aspect_ratio;
		}
		this.applySpriteSize(w, h);
		return;
	}
	
	protected void applySpriteSize(float width, float height)
	{
		// The origin goes at the middle and the position at minus the origin, so the image is
		// centred on (0,0) and rotates and scales around it.
		this.sprite.setSize(width, height);
		this.sprite.setOrigin(width / 2.0f, height / 2.0f);
		this.sprite.setPosition(-this.sprite.getOriginX(), -this.sprite.getOriginY());
		return;
	}
	
	/**
	 * Sets the two colors of the gradient background.
	 * @param r1 Red component for color 1.
	 * @param g1 Green component for color 1.
	 * @param b1 Blue component for color 1.
	 * @param a1 Alpha component for color 1.
	 * @param r2 Red component for color 2.
	 * @param g2 Green component for color 2.
	 * @param b2 Blue component for color 2.
	 * @param a2 Alpha component for color 2.
	 */
	public void setBackgroundGradientColors(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2)
	{
		this.background.setGradientColors(r1, g1, b1, a1, r2, g2, b2, a2);
		return;
	}
}
