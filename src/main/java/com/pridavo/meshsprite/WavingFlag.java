/*
 * Draws a flag as a row of num_subdivisions textured columns, each its own four-vertex quad,
 * centred on the sprite. setSize computes column width and half height and lays out the flat
 * columns. On each position update, super places that flat grid, then every vertex is displaced
 * along the rotated up vector by a per-column phase-shifted sine and cosine. The cosine also
 * shades the vertex. The displacement near the left edge is damped so that edge stays put. update
 * only advances elapsed_time.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class WavingFlag extends MeshSprite {
	
	private float elapsed_time;
	private float wave_amount;
	private float wave_speed = 4f;
	private float wave_frequency = 8.5f;
	private int num_subdivisions; // NOTE num_subdivisions has to be an even number
	private float elapsed_time_offset_multiplier; // recalculated with wave_frequency
	private float size, width, height, dx, dy;
	private Vector2 unitv = new Vector2();
	private Vector2 first_subdivision_offset = new Vector2();
	
	private WavingFlag(float size, int num_subdivisions) {
		super(num_subdivisions*num_subdivisions*4);
		// An odd count is only logged and construction continues. With 5, the integer halving
		// makes updateRelativePositions loop x from −2 to 1, building four columns.
		if (num_subdivisions%2 != 0)
			Gdx.app.error("WavingFlag", "num_subdivisions has to be an even number");
		this.num_subdivisions = num_subdivisions;
		this.size = size;
		// The default wave is a twentieth of the size: 5 for size 100.
		wave_amount = size/20f;
		setWaveFrequency(wave_frequency);
	}
	
	public WavingFlag(Texture texture, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTexture(texture);
	}
	
	public WavingFlag(TextureRegion texture_region, float size, int num_subdivisions) {
		this(size, num_subdivisions);
		setTextureRegion(texture_region);
	}
	
	@Override
	public void update(float delta) {
		elapsed_time += delta*wave_speed;
		positions_dirty = true;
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
	
	public void setSize(float size) {
		this.size = size;
		Vector2 fitted_size = getFittedSize(size);
		width = fitted_size.x;
		height = fitted_size.y;
		// Width 80 with 8 columns gives dx 10, so columns span −40 to 40. The rows sit at ±dy.
		dx = width/num_subdivisions;
		dy = height/2f;
		updateRelativePositions();
		positions_dirty = true;
	}
	
	public void setSize(float width, float height) {
		// Skips fitting to the texture. A later setTexture refits using this maximum as the size.
		size = Math.max(width, height);
		this.width = width;
		this.height = height;
		dx = width/num_subdivisions;
		dy = height/2f;
		updateRelativePositions();
		positions_dirty = true;
	}
	
	private void updateRelativePositions() {
		int vertex_idx = 0;
		// Each column emits bottom-left, top-left, top-right and bottom-right in that order.
		// updateAbsolutePositions and updateTextureCoordinates walk the same order.
		for (int x=-num_subdivisions/2 ; x<num_subdivisions/2 ; ++x) {
			updateRelativePosition(vertex_idx++, x  , -1);
			updateRelativePosition(vertex_idx++, x  ,  1);
			updateRelativePosition(vertex_idx++, x+1,  1);
			updateRelativePosition(vertex_idx++, x+1, -1);
		}
	}
	
	protected void updateRelativePosition(int vertex_idx, int x, int y) {
		relative_positions[vertex_idx*2+0] = x*dx;
		relative_positions[vertex_idx*2+1] = y*dy;
	}
	
	@Override
	protected void updateAbsolutePositions() {
		// updateAbsoluteVertex adds to the coordinates with +=, so super must lay down the flat
		// positions first on every call.
		super.updateAbsolutePositions();
		unitv.set(0f, 1f);
		unitv.rotate(rotation);
		// The displacement column 0 would get (phase equals elapsed_time). It is subtracted with
		// weight p to pin the left edge.
		first_subdivision_offset.x = MathUtils.sin(elapsed_time) * unitv.x * wave_amount;
		first_subdivision_offset.y   = MathUtils.cos(elapsed_time) * unitv.y * wave_amount;
		int vertex_idx = 0;
		for (int x=0 ; x<num_subdivisions ; ++x) {
			updateAbsoluteVertex(vertex_idx++, x  , -1);
			updateAbsoluteVertex(vertex_idx++, x  ,  1);
			updateAbsoluteVertex(vertex_idx++, x+1,  1);
			updateAbsoluteVertex(vertex_idx++, x+1, -1);
		}
	}
	
	private void updateAbsoluteVertex(int vertex_idx, int x, int y) {
		// The multiplier is negative, so phase falls with column index and the crests move towards
		// higher x as time grows.
		float t = elapsed_time + x * elapsed_time_offset_multiplier;
		float s = MathUtils.sin(t);
		float c = MathUtils.cos(t);
		// Brightness ranges from 0.6 to 1.0. The colour is rebuilt from r, g and b on every
		// update.
		float brightness = 0.8f+c*0.2f;
		float color = toFloatColor(r*brightness, g*brightness, b*brightness, a);
		// With 8 columns, x=0 gives p=1 (full cancellation), x=1 gives 0.5, and x≥2 gives 0.
		float p = 1f - Math.min(1, 4f * x / num_subdivisions); // 1f - dampener
		vertices[vertex_idx*VERTEX_SIZE+0] += s * unitv.x * wave_amount - first_subdivision_offset.x * p;
		vertices[vertex_idx*VERTEX_SIZE+1] += c * unitv.y * wave_amount - first_subdivision_offset.y * p;
		vertices[vertex_idx*VERTEX_SIZE+2] = color;
	}
	
	@Override
	protected void updateTextureCoordinates() {
		int vertex_idx = 0;
		for (int x=-num_subdivisions/2 ; x<num_subdivisions/2 ; ++x) {
			// u fraction is (x + n/2)/n: with n=4, the first left edge is 0 and the last right
			// edge is 1.
			texture_coordinates[vertex_idx*2 + 0] = u + du*(x  +num_subdivisions/2f)/(float)num_subdivisions;
			texture_coordinates[vertex_idx*2 + 1] = v;
			vertex_idx++;
			texture_coordinates[vertex_idx*2 + 0] = u + du*(x  +num_subdivisions/2f)/(float)num_subdivisions;
			texture_coordinates[vertex_idx*2 + 1] = v+dv;
			vertex_idx++;
			texture_coordinates[vertex_idx*2 + 0] = u + du*(x+1+num_subdivisions/2f)/(float)num_subdivisions;
			texture_coordinates[vertex_idx*2 + 1] = v+dv;
			vertex_idx++;
			texture_coordinates[vertex_idx*2 + 0] = u + du*(x+1+num_subdivisions/2f)/(float)num_subdivisions;
			texture_coordinates[vertex_idx*2 + 1] = v;
			vertex_idx++;
		}
	}
	
	public void setWaveAmount(float amount) {
		wave_amount = amount;
	}
	
	public void setWaveSpeed(float speed) {
		wave_speed = speed;
	}
	
	public void setWaveFrequency(float frequency) {
		wave_frequency = frequency;
		// Dividing by the column count keeps the total phase across the flag equal to the
		// frequency in radians, whatever the column count. num_subdivisions must already be set,
		// as the constructor ensures.
		elapsed_time_offset_multiplier = -wave_frequency/(float)num_subdivisions;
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
