/*
 * Draws a textured four-corner quad whose top edge sways from side to side on a sine wave. Setting
 * a texture or region calls setSize, which fits the size to the texture's aspect ratio and
 * rebuilds the corners as a centred width×height rectangle. It also resets the sway amplitude.
 * update advances the phase and marks positions dirty so that updateAbsolutePositions runs again.
 * That method shifts the two upper corners sideways, then scales, rotates and translates every
 * corner.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class SwingingQuad extends MeshSprite {
	
	/**
	 * Phase in radians, fed to sin; the default speed of 3 gives one full swing every 2π/3 ≈ 2.1
	 * seconds.
	 */
	private float progress;
	private float speed = 3f;
	private float amplitude = 1f;
	private float size;
	private float width, height;
	
	private SwingingQuad(float size) {
		super(4);
		this.size = size;
		// These corners are placeholders: setTexture and setTextureRegion both call setSize, which
		// overwrites all eight values.
		relative_positions[0] = -size;
		relative_positions[1] = -size;
		relative_positions[2] = -size;
		relative_positions[3] = size;
		relative_positions[4] = size;
		relative_positions[5] = size;
		relative_positions[6] = size;
		relative_positions[7] = -size;
	}
	
	public SwingingQuad(Texture texture, float size) {
		this(size);
		setTexture(texture);
	}
	
	public SwingingQuad(TextureRegion texture_region, float size) {
		this(size);
		setTextureRegion(texture_region);
	}
	
	public SwingingQuad(Texture texture, float size, float offset) {
		this(texture, size);
		setOffset(offset);
	}
	
	public SwingingQuad(TextureRegion texture_region, float size, float offset) {
		this(texture_region, size);
		setOffset(offset);
	}
	
	public void setSize(float size) {
		this.size = size;
		Vector2 fitted_size = getFittedSize(size);
		// The amplitude is a fifth of the shorter fitted side, so a 100×40 fit gives 8. Each
		// resize overwrites any earlier setAmplitude call, so call setAmplitude after setting the
		// texture.
		amplitude = Math.min(fitted_size.x, fitted_size.y) / 5f;
		width = fitted_size.x;
		height = fitted_size.y;
		relative_positions[0] = -width/2;
		relative_positions[1] = -height/2;
		relative_positions[2] = +width/2;
		relative_positions[3] = -height/2;
		relative_positions[4] = +width/2;
		relative_positions[5] = +height/2;
		relative_positions[6] = -width/2;
		relative_positions[7] = +height/2;
		positions_dirty = true;
	}
	
	@Override
	protected void updateTextureCoordinates() {
		// The corners are paired with texture coordinates in the same order setSize lays them out:
		// lower-left, lower-right, upper-right, upper-left.
		texture_coordinates[0] = u;
		texture_coordinates[1] = v;
		texture_coordinates[2] = u+du;
		texture_coordinates[3] = v;
		texture_coordinates[4] = u+du;
		texture_coordinates[5] = v+dv;
		texture_coordinates[6] = u;
		texture_coordinates[7] = v+dv;
	}
	
	@Override
	public void setTexture(Texture texture) {
		super.setTexture(texture);
		setSize(size);
	}
	
	@Override
	public void setTextureRegion(TextureRegion texture_region) {
		super.setTextureRegion(texture_region);
		setSize(size);
	}
	
	@Override
	public void update(float delta) {
		progress += delta*speed;
		positions_dirty = true;
	}
	
	@Override
	protected void updateAbsolutePositions() {
		float rad = rotation*MathUtils.degreesToRadians;
		float cos_r = MathUtils.cos(rad);
		float sin_r = MathUtils.sin(rad);
		for (int i=0 ; i<num_vertices ; ++i) {
			float x = relative_positions[i*2];
			float y = relative_positions[i*2+1];
			// only the upper two vertices swing
			if (i>=2)
				x += MathUtils.sin(progress)*amplitude;
			// The sway is added before scaling and rotation, so it follows the sprite's local x
			// axis and is stretched by scale_x.
			vertices[i*VERTEX_SIZE  ] = position.x + x*scale_x*cos_r - y*scale_y*sin_r;
			vertices[i*VERTEX_SIZE+1] = position.y + x*scale_x*sin_r + y*scale_y*cos_r;
		}
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}
	
	public void setOffset(float offset) {
		// The offset is added, not assigned, so repeated calls accumulate. Quads given different
		// offsets swing out of phase.
		progress += offset;
	}
	
	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}

}
