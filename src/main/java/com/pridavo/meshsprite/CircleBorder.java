package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

/**
 * A circular border.<br>
 * The border uses the whole texture, scaled to a single line.
 *
 */
public class CircleBorder extends MeshSprite {


	private static final float DEFAULT_RING_SEGMENT_LENGTH = 2.5f;

	private int num_segments;

	private float radius;

	private float border_size;
	private float segment_idx_to_v; // used to convert a segment idx to a v texture coordinate.



	private CircleBorder(int num_segments, float radius, float border_size) {
		// Each segment is one quad of four vertices.
		super(num_segments * 4);

		// num_segments and border_size must be set before setRadius, which derives
		// segment_idx_to_v from both.
		this.num_segments = num_segments;

		this.border_size = border_size;
		setRadius(radius);
	}

	/**
	 * Create a circular border with a radius and border size.<br>
	 * The number of segments will be a calculate from the radius.<br>
	 * The texture will be scaled to a single line.
	 *
	 * @param texture
	 * @param radius
	 * @param border_size
	 */
	public CircleBorder(Texture texture, float radius, float border_size) {
		this(getPreferredNumSegments(radius), radius, border_size);
		setTexture(texture);
	}

	/**
	 * Create a circular border with a given number of segments, a radius and a border size.<br>
	 * The texture will be scaled to a single line.
	 *
	 * @param texture
	 * @param num_segments
	 * @param radius
	 * @param border_size
	 */
	public CircleBorder(Texture texture, int num_segments, float radius, float border_size) {
		this(num_segments, radius, border_size);
		setTexture(texture);
	}


	private void initInnerVertex(int segment_idx, int vertex_idx) {
		// Segment 0 lies at the bottom, (0, -1), and the angle grows towards +x.
		float x = MathUtils.sinDeg(360f * (float)segment_idx / (float)num_segments);
		float y = -MathUtils.cosDeg(360f * (float)segment_idx / (float)num_segments);
		float aspect_ratio = (float)texture.getWidth() / (float)texture.getHeight();
		float v = (float)segment_idx * segment_idx_to_v * aspect_ratio;

		relative_positions[vertex_idx * 2 + 0] = x * (radius - border_size);
		relative_positions[vertex_idx * 2 + 1] = y * (radius - border_size);

		// u runs across the border: 1 on the inner edge and 0 on the outer edge.
		texture_coordinates[vertex_idx * 2 + 0] = 1.0f;
		texture_coordinates[vertex_idx * 2 + 1] = v;
	}

	private void initOuterRelativeVertex(int segment_idx, int vertex_idx) {
		float x = MathUtils.sinDeg(360f * (float)segment_idx / (float)num_segments);
		float y = -MathUtils.cosDeg(360f * (float)segment_idx / (float)num_segments);
		float aspect_ratio = (float)texture.getWidth() / (float)texture.getHeight();
		float v = (float)segment_idx * segment_idx_to_v * aspect_ratio;

		relative_positions[vertex_idx * 2 + 0] = x * radius;
		relative_positions[vertex_idx * 2 + 1] = y * radius;

		texture_coordinates[vertex_idx * 2 + 0] = 0.0f;
		texture_coordinates[vertex_idx * 2 + 1] = v;
	}

	private static int getPreferredNumSegments(float radius) {
		// About one segment per 2.5 units of circumference, and at least 1. Radius 10 gives 62.8 /
		// 2.5 = 25 segments.
		return Math.max(1, Math.round((2 * radius * (float)Math.PI) / DEFAULT_RING_SEGMENT_LENGTH));
	}

	@Override
	protected void updateTextureCoordinates() {
		for (int i = 0; i < num_segments; i++) {
			int start_idx = i * 4;

			// Inner vertex:
			initInnerVertex(i, start_idx);

			// Outer vertex:
			initOuterRelativeVertex(i, start_idx + 1);
			// For the last segment i+1 equals num_segments (360 degrees), so the ring closes at
			// segment 0's position while v keeps counting on.
			initOuterRelativeVertex(i+1, start_idx + 2);

			// Inner vertex:
			initInnerVertex(i+1, start_idx + 3);
		}
	}

	/**
	 * Set the radius.
	 * @param radius
	 */
	public void setRadius(float radius) {
		this.radius = radius;

		// The texture repeats a whole number of times around the circumference, once per
		// border_size of length, then scaled by the aspect ratio in the vertex helpers. Radius 10
		// and border 2 give round(62.8 / 2) = 31 repeats, so -1.24 per segment with 25 segments.
		segment_idx_to_v = -MathUtils.round((radius * 2 * (float)Math.PI) / border_size) / (float)num_segments;

		// The texture is still null while the private constructor runs, so this update is skipped
		// there.
		if (texture != null) {
			updateTextureCoordinates();

			texture_coordinates_dirty = true;
			positions_dirty = true;
		}
	}

	@Override
	public float getWidth() {
		return radius * 2;
	}

	@Override
	public float getHeight() {
		return radius * 2;
	}

}
