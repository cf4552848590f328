/*
 * Four-vertex sprite that can play a decaying squash-and-stretch bounce and optionally draw an
 * unrotated overlay sprite on top. bounce starts the animation and update advances it, computing a
 * bounce value that widens x and narrows y both in updateAbsolutePositions and on the overlay.
 * setHard, setSoft and setSuperSoft choose its strength and speed, and offset_x can skew the quad.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class BouncyQuad extends MeshSprite {
	private float size;
	private float width;
	private float height;
	private float offset_x;
	
	/**
	 * Starts at 1, the finished state, so nothing bounces until bounce is called.
	 */
	private float progress = 1f;
	private float amount = 1f;
	private float max_scale_percent;
	private float bounce_speed;
	private float bounce;
	
	private Sprite non_rotating_overlay;
	private boolean non_rotation_overlay_visible;
	private float non_rotating_overlay_scale = 1f;

	
	
	private BouncyQuad(float size, float offset_x) {
		super(4);
		this.size = size;
		this.offset_x = offset_x;
		
		non_rotating_overlay = new Sprite();
		non_rotating_overlay.setSize(size, size);
		non_rotating_overlay.setOrigin(size / 2f, size / 2f);
		
		setSoft();
	}
	
	public BouncyQuad(Texture texture, float size) {
		this(size, 0f);
		setTexture(texture);
	}
	
	public BouncyQuad(Texture texture, float size, float offset_x) {
		this(size, offset_x);
		setTexture(texture);
	}

	public BouncyQuad(TextureRegion texture_region, float size) {
		this(size, 0f);
		setTextureRegion(texture_region);
	}
	
	public BouncyQuad(TextureRegion texture_region, float size, float offset_x) {
		this(size, offset_x);
		setTextureRegion(texture_region);
	}

	@Override
	public void setTexture(Texture texture) {
		super.setTexture(texture);
		// Re-fits the stored size to the new texture and rebuilds the corners.
		setSize(size);
	}

	@Override
	public void setTextureRegion(TextureRegion texture_region) {
		super.setTextureRegion(texture_region);
		setSize(size);
	}

	public void setSize(float size) {
		this.size = size;
		
		Vector2 fitted_size = getFittedSize(size); 
		// Width and height store half extents.
		width = fitted_size.x / 2f;
		height = fitted_size.y / 2f;
		
		updateRelativePositions();
		positions_dirty = true;
	}
	
	private void updateRelativePositions() {
		relative_positions[0] = -width;				relative_positions[1] = -height;
		// The top corners shift left by offset_x, making a parallelogram; with offset_x 0 it stays
		// a rectangle.
		relative_positions[2] = -width - offset_x;	relative_positions[3] = height;
		relative_positions[4] = width - offset_x;	relative_positions[5] = height;
		relative_positions[6] = width;				relative_positions[7] = -height;
	}


	@Override
	protected void updateTextureCoordinates() {
		texture_coordinates[0] = u;				texture_coordinates[1] = v;
		texture_coordinates[2] = u;				texture_coordinates[3] = v + dv;
		texture_coordinates[4] = u + du;			texture_coordinates[5] = v + dv;
		texture_coordinates[6] = u + du;			texture_coordinates[7] = v;
	}

	@Override
	public void update(float delta) {
		// progress runs from 0 to 1 over 1/bounce_speed units of delta, e.g. 2 for setSoft.
		progress += delta * bounce_speed;
		
		if (progress < 1f) {
			// Four cosine cycles damped by (1 - progress)^2. Example: setSoft, amount 1, progress
			// 0.125 gives 0.3 * 2 * 0.765625 * 0.95 ≈ 0.436, so x scales by scale_x + 0.436 and y
			// by scale_y - 0.436.
			bounce = max_scale_percent * (1f - MathUtils.cos(progress * MathUtils.PI * 8f)) * (1f - progress) * (1f - progress) * amount * 0.95f;
		}
		else {
			bounce = 0f;
		}
		
		// Set on every update because bounce can change while nothing else moves.
		positions_dirty = true;

		non_rotating_overlay.setScale((scale_x + bounce) * non_rotating_overlay_scale, (scale_y - bounce) * non_rotating_overlay_scale);
	}

	@Override
	protected void updateAbsolutePositions() {
		float rad = rotation * MathUtils.degRad;
		float cos = MathUtils.cos(rad);
		float sin = MathUtils.sin(rad);

		for (int i = 0; i < num_vertices; i++) {
			float x = relative_positions[i * 2];
			float y = relative_positions[i * 2 + 1];

			// Rotation comes first and the bounce scaling after, so the squash follows the screen
			// axes, not the sprite's own.
			vertices[i * VERTEX_SIZE] = position.x + (x * cos - y * sin) * (scale_x + bounce);
			vertices[i * VERTEX_SIZE + 1] = position.y + (x * sin + y * cos) * (scale_y - bounce);
		}
	}


	@Override
	public void draw(SpriteBatch sprite_batch) {
		super.draw(sprite_batch);
	
		if (non_rotation_overlay_visible) {
			// The overlay is centred on position using its origin and ignores the sprite's
			// rotation.
			non_rotating_overlay.setPosition(position.x - non_rotating_overlay.getOriginX(), position.y - non_rotating_overlay.getOriginX());
			non_rotating_overlay.draw(sprite_batch);
		}
	}
	
	public void setNonRotatingOverlay(TextureRegion texture_region) {
		// null hides the overlay and leaves its previous region in place.
		if (texture_region != null) {
			non_rotating_overlay.setRegion(texture_region);
			non_rotation_overlay_visible = true;
		}
		else {
			non_rotation_overlay_visible = false;
		}
	}
	
	public void setNonRotatingOverlayScale(float scale) {
		this.non_rotating_overlay_scale = scale;
	}
	
	public void bounce(float amount) {
		progress = 0f;
		// Caps amount at 2, limiting the bounce to twice the preset's strength.
		this.amount = Math.min(2f, amount);
	}
	
	public void resetBounce() {
		bounce = 0f;
		progress = 1f;
	}
	
	public void setHard() {
		max_scale_percent = 0.05f;
		bounce_speed = 1f;
	}
	
	public void setSoft() {
		max_scale_percent = 0.3f;
		bounce_speed = 0.5f;
	}
	
	public void setSuperSoft() {
		max_scale_percent = 0.15f;
		bounce_speed = 0.35f;
	}
	
	@Override
	public float getWidth() { return width * 2f; }
	
	@Override
	public float getHeight() { return height * 2f; }
}
