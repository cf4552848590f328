package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Base for progress sprites whose drawn scale grows while a flash or update animation plays;
 * subclasses build the mesh and pick per-vertex colors from full_color, background_color and
 * transparent_color.
 */
public abstract class ProgressBase extends MeshSprite
{
	protected static final float BACKGROUND_COLOR = 0.3f;
	protected static final float BACKGROUND_ALPHA = 0.6f;
	
	protected float progress = 0.0f;
	
	// Total Scale is:
	// scale + (1.0f - update_feedback_progress) * update_feedback_scale + (1.0f - flash_progress) * flash_scale
	protected float update_feedback_progress = 1.0f; // used for simple update animation. Will be set to 1.0f once animation is played. Set to 0.0f on update.
	protected float update_feedback_scale = 0.25f;
	protected float update_feedback_speed = 2.0f;
	
	protected boolean flash_active;
	protected float flash_progress = 1.0f; // used for flash. Will be set to 1.0f once animation is played. Set to 0.0f on flash.
	protected float flash_scale = 1.0f;
	protected float flash_speed = 3.0f;
	
	protected float size;
	protected float half_width;
	protected float half_height;
	
	protected float full_color;
	protected float background_color;
	protected float transparent_color;
	
	protected boolean flash_on_update = true;
	
	
	protected ProgressBase(int num_vertices, float size)
	{
		super(num_vertices);
		this.size = size;
	}


	/**
	 * Sets the progress of this progress object.
	 * Ranges from 0.0f to 1.0f
	 */
	public void setProgress(float progress)
	{
		// Clamping first means out-of-range values compare equal to 0 or 1, so repeated calls past
		// the ends cause no redraw.
		progress = Math.max(0.0f, Math.min(1.0f, progress)); // clamp to 0 to 1
		
		if (progress == this.progress) // no update -> return
			return;
		
		// Only in-between values animate; reaching exactly 0 or 1 cancels any running update pulse
		// so the bar rests at base scale.
		if (progress > 0.0f && progress < 1.0f)
		{
			if (flash_on_update)
			{
				update_feedback_progress = 0.0f; // animate update
			}
		}
		else
			update_feedback_progress = 1.0f; // no animation for 0 and 1, snap there!
		
		this.progress = progress;
		positions_dirty = true;
	}
	
	
	/**
	 * Returns the progress of this progress object.
	 * Ranges from 0.0f to 1.0f
	 */
	public float getProgress()
	{
		return progress;
	}
	
	
	public void setUpdateFeedbackScale(float scale)
	{
		update_feedback_scale = scale;
	}
	
	
	public void setFlashScale(float scale)
	{
		flash_scale = scale;
	}
	
	
	public void setFlashSpeed(float speed)
	{
		flash_speed = speed;
	}


	/**
	 * Triggers flashing animation 
	 */
	public void flash()
	{
		flash_active = true;
		flash_progress = 0.0f;
	}


	/**
	 * Returns if flashing animation is active
	 */
	public boolean isFlashActive()
	{
		return flash_active;
	}
	

	// @see com.pridavo.meshsprite.MeshSprite#update(float)
	@Override
	public void update(float delta)
	{
		if (flash_active)
		{
			// Speed is in units of progress per second, so 3.0 ends the flash after about 1/3 s of
			// delta.
			flash_progress += delta * flash_speed;
			if (flash_progress >= 1.0f)
			{
				flash_progress = 1.0f;
				flash_active = false;
			}
			
			positions_dirty = true;
		}
		
		if (update_feedback_progress < 1.0f)
		{
			// With speed 2.0 the update pulse lasts 0.5 s; min keeps the extra scale from going
			// negative.
			update_feedback_progress = Math.min(1.0f, update_feedback_progress + delta * update_feedback_speed);
			positions_dirty = true;
		}
	}
	

	@Override
	protected void updateAbsolutePositions()
	{
		// Degrees to radians (pi / 180).
		float rad = rotation * MathUtils.degreesToRadians;
		float cos = MathUtils.cos(rad);
		float sin = MathUtils.sin(rad);
		
		// The extra scale is added to, not multiplied with, each axis scale, so with scale_x
		// 1, flash_scale 1 and flash_progress 0 the sprite draws at twice its size.
		float additional_scale = getAdditionalScale();
		float total_scale_x = scale_x + additional_scale;
		float total_scale_y = scale_y + additional_scale;
		
		for (int i = 0; i < num_vertices; i++)
		{
			float x = relative_positions[i * 2];
			float y = relative_positions[i * 2 + 1];

			// Scaled along the sprite's own axes first, then turned.
			vertices[i * VERTEX_SIZE] = position.x + x * total_scale_x * cos - y * total_scale_y * sin;
			vertices[i * VERTEX_SIZE + 1] = position.y + x * total_scale_x * sin + y * total_scale_y * cos;
		}
	}
	
	
	public float getAdditionalScale()
	{
		// Both terms are zero once their progress reaches 1.0, e.g. update_feedback_progress 0.5
		// with scale 0.25 adds 0.125.
		return (1.0f - flash_progress) * flash_scale + (1.0f - update_feedback_progress) * update_feedback_scale;
	}


	// @see com.pridavo.meshsprite.MeshSprite#setTexture(com.badlogic.gdx.graphics.Texture)
	@Override
	public void setTexture(Texture texture)
	{
		super.setTexture(texture);
		// The fitted size depends on the texture aspect, so the half sizes are recomputed whenever
		// the texture changes.
		setSize(size);
	}
	

	// @see com.pridavo.meshsprite.MeshSprite#setTextureRegion(com.badlogic.gdx.graphics.g2d.TextureRegion)
	@Override
	public void setTextureRegion(TextureRegion texture_region)
	{
		super.setTextureRegion(texture_region);
		setSize(size);
	}

	
	/**
	 * Sets the size of this progress object.
	 * The length of the larger side of the sprite. Depends on texture.
	 */
	public void setSize(float size)
	{
		this.size = size;
		Vector2 fitted_size = getFittedSize(size);
		half_width = fitted_size.x / 2.0f;
		half_height = fitted_size.y / 2.0f;
		positions_dirty = true;
	}


	// @see com.pridavo.meshsprite.MeshSprite#getWidth()
	@Override
	public float getWidth()
	{
		return half_width * 2.0f;
	}


	// @see com.pridavo.meshsprite.MeshSprite#getHeight()
	@Override
	public float getHeight()
	{
		return half_height * 2.0f;
	}
	
	
	// Overridden to allow different coloring of base and progress rect.
	// @see com.pridavo.meshsprite.MeshSprite#setColor(float, float, float, float)
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		full_color = toFloatColor(r, g, b, a);
		// Background is the same hue darkened to 30% with 60% of the alpha.
		background_color = toFloatColor(r * BACKGROUND_COLOR, g * BACKGROUND_COLOR, b * BACKGROUND_COLOR, a * BACKGROUND_ALPHA);
		// Same hue with zero alpha, used for segments that must not show.
		transparent_color = toFloatColor(r, g, b, 0.0f);
		
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
	
	
	/**
	 * Sets the color of this progress object.
	 * Background will be invisible.
	 */
	public void setColorWithoutBackground(float r, float g, float b, float a)
	{
		full_color = toFloatColor(r, g, b, a);
		background_color = toFloatColor(r * BACKGROUND_COLOR, g * BACKGROUND_COLOR, b * BACKGROUND_COLOR, 0.0f);
		// Both hidden states share one fully transparent color, so empty segments show no
		// background.
		transparent_color = background_color;
		
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}


	public void setFlashingOnUpdate(boolean flash)
	{
		flash_on_update = flash;
	}
	
	
	public boolean isFlashingOnUpdate()
	{
		return flash_on_update;
	}
}
