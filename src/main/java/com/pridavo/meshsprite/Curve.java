package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

/**
 * A (spline) curve.<br>
 * A Curve is composed of quads, each representing one value in a given range from left to right, where left means the minimum x position,
 * and right means the maximum x position.<br><br>
 *
 * The curve shape can be defined using setValues().<br><br>
 *
 * The texture will be scaled accordingly.
 * Height {0...n} maps to v {0...1}<br>
 *
 * Width {curve_index, curve_index+1} map to u {0...1}
 *
 *
 */
public class Curve extends MeshSprite {


	private int num_segments;
	private float width;
	private float height;

	private float min_value_height;

	private float dx;
	private float x_left;
	private float y_bottom;


	private Curve(int num_segments, float width, float height) {
		// Each segment (one value column) is one quad of four vertices.
		super(num_segments * 4);

		this.num_segments = num_segments;
		this.width = width;
		this.height = height;

		dx = width / num_segments;
		// Every column is at least one segment width tall, so the lowest values still show. Width
		// 100 with 50 segments gives dx = 2.
		min_value_height = dx;

		// The curve is centred on the origin.
		x_left = -width / 2f;
		y_bottom = -height / 2f;
	}

	/**
	 * Create a curve with a texture, number of segments, width, height.
	 * @param texture
	 * @param num_segments
	 * @param width
	 * @param height
	 */
	public Curve(Texture texture, int num_segments, float width, float height) {
		this(num_segments, width, height);
		setTexture(texture);
	}

	/**
	 * Create a curve with a texture, number of segments, width, height and float values which define the shape of the graph.<br>
	 * The number of values doesn't have to be equal to the number of segments.<br>
	 * Internally the values will be interpolated.<br><br>
	 * Take a look how the spline behaves when using exactly the numbers you want to have as edge points.<br>
	 * F.e.: with 3 values {1, 2, 3} you might not get exactly 1, 2 and 3 because the interpolation <br>
	 * method takes account of surrounding points and interpolates also from them.
	 *
	 * @param texture
	 * @param num_segments
	 * @param width
	 * @param height
	 * @param values
	 */
	public Curve(Texture texture, int num_segments, float width, float height, FloatArray values) {
		this(texture, num_segments, width, height);
		setValues(values);
	}

	/**
	 * Create a curve with a texture region, number of segments, width, height.
	 * @param texture_region
	 * @param num_segments
	 * @param width
	 * @param height
	 * @see {@link #Curve(Texture, int, float, float, FloatArray)}
	 */
	public Curve(TextureRegion texture_region, int num_segments, float width, float height) {
		this(num_segments, width, height);
		setTextureRegion(texture_region);
	}

	/**
	 * Create a curve with a texture region, number of segments, width, height and float values which define the shape of the graph.
	 * @param texture_region
	 * @param num_segments
	 * @param width
	 * @param height
	 * @param values
	 * @see {@link #Curve(Texture, int, float, float, FloatArray)}
	 */
	public Curve(TextureRegion texture_region, int num_segments, float width, float height, FloatArray values) {
		this(texture_region, num_segments, width, height);
		setValues(values);
	}


	/**
	 * Set the curve values directly.<br><br>
	 * The number of values doesn't have to be equal to the number of segments.<br>
	 * Internally the values will be interpolated.<br><br>
	 * Take a look how the spline behaves when using exactly the numbers you want to have as edge points.<br>
	 * F.e.: with 3 values {1, 2, 3} you might not get exactly 1, 2 and 3 because the interpolation <br>
	 * method takes account of surrounding points and interpolates also from them.<br><br>
	 *
	 * The curve itself will be scaled to spread over the whole height of the quad.<br>
	 * I.e.: The smaller of 0 and the minimum value maps to y=0, and the larger of 0 and the maximum value maps to y=height.
	 *
	 * @param values
	 */
	public void setValues(FloatArray values) {
		// The loop below reads num_segments entries from this result.
		FloatArray ivalues = MathHelper.interpolateFloatArray(values, num_segments);

		// Find min/max value:
		float min_value = 0f;
		float max_value = 0f;
		for (int i = 0; i < ivalues.size; i++) {
			float value = ivalues.get(i);
			min_value = Math.min(min_value, value);
			max_value = Math.max(max_value, value);
		}

		float x1, x2, y;
		// This is value units per unit of height. The 0.001 floor avoids division by zero when
		// every value is 0. Values 0..50 on height 100 give dy = 0.5, so a value of 25 is 50 tall.
		float dy = Math.max(0.001f, (max_value - min_value) / height);

		for (int i = 0; i < num_segments; i++) {
			x1 = i*dx + x_left;
			x2 = (i+1)*dx + x_left;
			y = Math.max(min_value_height, (ivalues.get(i) - min_value) / dy) + y_bottom;

			// Vertices per quad are bottom-left, bottom-right, top-right, top-left.
			relative_positions[i*4*2+0] = x1;
			relative_positions[i*4*2+1] = y_bottom;

			relative_positions[(i*4+1)*2+0] = x2;
			relative_positions[(i*4+1)*2+1] = y_bottom;

			relative_positions[(i*4+2)*2+0] = x2;
			relative_positions[(i*4+2)*2+1] = y;

			relative_positions[(i*4+3)*2+0] = x1;
			relative_positions[(i*4+3)*2+1] = y;
		}

		positions_dirty = true;
		// Texture coordinates are derived from the column heights, so they must be updated after
		// the positions.
		updateTextureCoordinates();
	}



	@Override
	protected void updateTextureCoordinates() {
		for (int i = 0; i < num_vertices; i += 4) {
			float segment_height = Math.abs(relative_positions[(i+2)*2+1] - relative_positions[i*2+1]);
			// The texture is cropped, not squashed. A full-height column spans v..v+dv, and a
			// half-height one spans v+dv/2..v+dv.
			float dv_bottom = dv * (1f - segment_height / height);

			// Each column spans the whole width of the texture region.
			texture_coordinates[(i+0)*2+0] = u;
			texture_coordinates[(i+0)*2+1] = v + dv_bottom;

			texture_coordinates[(i+1)*2+0] = u + du;
			texture_coordinates[(i+1)*2+1] = v + dv_bottom;

			texture_coordinates[(i+2)*2+0] = u + du;
			texture_coordinates[(i+2)*2+1] = v + dv;

			texture_coordinates[(i+3)*2+0] = u;
			texture_coordinates[(i+3)*2+1] = v + dv;
		}

		texture_coordinates_dirty = true;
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
