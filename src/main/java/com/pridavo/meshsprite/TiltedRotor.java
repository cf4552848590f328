/*
 * Fakes a spinning disc seen at an angle. A square spins in its own plane at rotor_speed degrees
 * per second, its local y is squashed by 1−tilt, and the result is rotated by the sprite rotation.
 * update also turns the sprite rotation into a normal, compares it with a fixed diagonal light,
 * and stores a brightness factor. Both draw methods apply that factor to the colour only for the
 * duration of the draw.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class TiltedRotor extends MeshSprite {
	
	/**
	 * Unit diagonal, about (0.707, 0.707).
	 */
	private static final Vector2 LIGHT_DIRECTION = new Vector2(1f,1f).nor();
	
	private float size;
	private float tilt = .5f;
	private float rotor_rotation;
	private float rotor_speed = 800f;
	private float lighting = 1f;
	
	private TiltedRotor(float size) {
		super(4);
		this.size = size;
		float radius = size/2f;
		relative_positions[0] = -radius;
		relative_positions[1] = -radius;
		relative_positions[2] = -radius;
		relative_positions[3] = radius;
		relative_positions[4] = radius;
		relative_positions[5] = radius;
		relative_positions[6] = radius;
		relative_positions[7] = -radius;
	}
	
	public TiltedRotor(Texture texture, float size) {
		this(size);
		setTexture(texture);
	}
	
	public TiltedRotor(TextureRegion texture_region, float size) {
		this(size);
		setTextureRegion(texture_region);
	}
	
	@Override
	public void update(float delta) {
		rotor_rotation += rotor_speed*delta;
		normal.set(MathUtils.cosDeg(rotation), -MathUtils.sinDeg(rotation));
		// With tilt 0.5 and rotation 315, the normal is (0.707, 0.707) and the dot product is 1,
		// giving 0.5 + 1.0·0.5 = 1.0. At rotation 135 the dot product is −1, giving 0.8. With tilt
		// 0 the factor is always 1.
		lighting = 1f-tilt + (.8f+LIGHT_DIRECTION.dot(normal)*.2f)*tilt;
		positions_dirty = true;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch) {
		// The colour is restored after drawing; otherwise the lighting factor would compound on
		// every frame.
		float orig_r = r, orig_g = g, orig_b = b;
		setColor(r*lighting, g*lighting, b*lighting, a);
		super.draw(sprite_batch);
		setColor(orig_r, orig_g, orig_b, a);
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch, float alpha) {
		// This variant also multiplies alpha by the given value and restores the original alpha
		// afterwards.
		float orig_r = r, orig_g = g, orig_b = b, orig_a = a;
		setColor(r*lighting, g*lighting, b*lighting, a*alpha);
		super.draw(sprite_batch);
		setColor(orig_r, orig_g, orig_b, orig_a);
	}
	
	public void setTilt(float tilt) {
		// Clamped to 0..1; a tilt of 1 collapses the local y to zero, so the rotor draws as a flat
		// line.
		this.tilt = MathUtils.clamp(tilt, 0f, 1f);
	}
	
	public void setRotorSpeed(float speed) {
		this.rotor_speed = speed;
	}
	
	/**
	 * Static scratch vector shared by every TiltedRotor. It is written and read within the same
	 * update call.
	 */
	private static Vector2 normal = new Vector2();
	
	@Override
	protected void updateAbsolutePositions() {
		float rad = rotation*MathUtils.degreesToRadians;
		float cos_r = MathUtils.cos(rad);
		float sin_r = MathUtils.sin(rad);
		float rotor_rad = rotor_rotation*MathUtils.degreesToRadians;
		float cos_rotor_r = MathUtils.cos(rotor_rad);
		float sin_rotor_r = MathUtils.sin(rotor_rad);
		float inv_tilt = 1f-tilt;
		for (int i=0 ; i<num_vertices ; ++i) {
			float x = relative_positions[i*2]*scale_x;
			float y = relative_positions[i*2+1]*scale_y;
			// The spin is applied to the scaled point first. The spun y is then multiplied by
			// inv_tilt inside the rotation by the sprite angle, so the squash follows the sprite's
			// orientation.
			float rx = x*cos_rotor_r - y*sin_rotor_r;
			float ry = x*sin_rotor_r + y*cos_rotor_r;
			vertices[i*VERTEX_SIZE  ] = position.x + (rx*cos_r - ry*sin_r*inv_tilt);
			vertices[i*VERTEX_SIZE+1] = position.y + (rx*sin_r + ry*cos_r*inv_tilt);
		}
	}
	
	@Override
	protected void updateTextureCoordinates() {
		texture_coordinates[0] = u;
			texture_coordinates[1] = v;
		texture_coordinates[2] = u;
			texture_coordinates[3] = v+dv;
		texture_coordinates[4] = u+du;
			texture_coordinates[5] = v+dv;
		texture_coordinates[6] = u+du;
			texture_coordinates[7] = v;
	}
	
	@Override
	public float getWidth() {
		// Reports the unscaled constructor size, not a texture-fitted size.
		return size;
	}
	
	@Override
	public float getHeight() {
		return size;
	}

}
