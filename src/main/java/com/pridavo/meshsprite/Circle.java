/*
 * Circular sprite built from num_segments wedges of four vertices each: the private constructor
 * places the rim points by angle, and texture coordinates come from each vertex's offset from the
 * centre.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Circle extends MeshSprite {
	private float radius;
	private float texture_size;


	
	private Circle(int num_segments, float radius, float texture_size) {
		super(num_segments * 4);
		
		this.radius = radius;
		this.texture_size = texture_size;

		// Each segment uses four vertices: 1 and 2 lie on the rim,
		// 0 and 3 are skipped and keep their position at the center.
		
		int vertex_idx = 0;
		float increment = 360f / num_segments;

		// Example: 4 segments give increments of 90; segment 0 puts vertex 1 at 90 degrees,
		// (radius, 0), and vertex 2 at 0 degrees, (0, -radius).
		for (int i = 0; i < num_segments; i++) {
			vertex_idx++;
			initRelativePosition(vertex_idx++, (i + 1) * increment);
			initRelativePosition(vertex_idx++, i * increment);
			vertex_idx++;
		}
	}
	
	public Circle(Texture texture, int num_segments, float radius) {
		this(num_segments, radius, radius * 2f);
		setTexture(texture);
	}

	public Circle(Texture texture, int num_segments, float radius, float texture_size) {
		this(num_segments, radius, texture_size);
		setTexture(texture);
	}

	public Circle(TextureRegion texture_region, int num_segments, float radius) {
		this(num_segments, radius, radius * 2f);
		setTextureRegion(texture_region);
	}
	

	private void initRelativePosition(int vertex_idx, float angle) {
		relative_positions[vertex_idx * 2 + 0] = MathUtils.sinDeg(angle) * radius;
		relative_positions[vertex_idx * 2 + 1] = -MathUtils.cosDeg(angle) * radius;
	}
	
	@Override
	protected void updateTextureCoordinates() {
		for (int i = 0; i < num_vertices; i++) {
			// Offsets are divided by texture_size and shifted by 0.5, so the centre samples the
			// middle of the region. Example: radius 10 with the default texture_size 20 maps rim
			// point (10, 0) to u + du; a larger texture_size shows a smaller central part.
			float dx = relative_positions[i * 2 + 0] / texture_size + 0.5f;
			float dy = relative_positions[i * 2 + 1] / texture_size + 0.5f;
			
			texture_coordinates[i * 2 + 0] = u + du * dx;
			texture_coordinates[i * 2 + 1] = v + dv * dy;
		}
	}
	
	@Override
	public float getWidth() { return radius * 2f; }

	@Override
	public float getHeight() { return radius * 2f; }
}
