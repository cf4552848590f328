/*
 * Builds a textured strip along a polyline: each pair of consecutive points becomes one quad of
 * four vertices, pushed out by half the thickness on both sides of the line. set fills
 * relative_positions and limits vertices_length to the quads it filled, while
 * updateTextureCoordinates spreads the texture's u range evenly over all num_segments quads and
 * its whole v range across the thickness. The static helper vectors and the temp_vertices buffer
 * are shared by every Path instance, so concurrent calls to set would overwrite each other's work.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

public class Path extends MeshSprite {
	
	/**
	 * Capacity in quads, fixed at construction because the mesh is allocated with num_segments*4
	 * vertices.
	 */
	private int num_segments;

	private static Vector2 helper1 = new Vector2();
	private static Vector2 helper2 = new Vector2();
	private static Vector2 helper3 = new Vector2();

	// ---------------------------------------------------------------------
	
	private Path(int num_segments) {
		super(num_segments*4);
		this.num_segments = num_segments;
	}
	
	// ---------------------------------------------------------------------
	
	public Path(Texture texture, int num_segments) {
		this(num_segments);
		setTexture(texture);
	}
	
	public Path(TextureRegion texture_region, int num_segments) {
		this(num_segments);
		setTextureRegion(texture_region);
	}
	
	// ---------------------------------------------------------------------
	
	@Override
	protected void updateTextureCoordinates() {
		for (int i=0; i<num_segments; i++) {
			int start_idx = i * 4;
			// Segment i takes the slice of the u range from i/num_segments to (i+1)/num_segments;
			// with 4 segments, segment 1 spans u+0.25*du to u+0.5*du.
			updateVertexTextureCoordinates(start_idx+0, i, 0);
			updateVertexTextureCoordinates(start_idx+1, i+1, 0);
			updateVertexTextureCoordinates(start_idx+2, i+1, 1);
			updateVertexTextureCoordinates(start_idx+3, i, 1);
		}
	}
	
	private void updateVertexTextureCoordinates(int vertex_idx, int x, int y) {
		float px = x / (float)num_segments;
		texture_coordinates[vertex_idx*2+0] = u + px * du;
		texture_coordinates[vertex_idx*2+1] = v + y * dv;
	}
	
	// ---------------------------------------------------------------------
	
	public void set(FloatArray vertices, float thickness) {
		thickness /= 2f;
		// One segment per pair of consecutive points, capped at capacity: 5 points (10 floats)
		// give 4 segments.
		int length = Math.min(num_segments, vertices.size / 2 - 1);
		for (int idx=0; idx<length; idx++) {
			int start_idx = idx * 2;
			float x1 = vertices.get(start_idx),
					y1 = vertices.get(start_idx+1),
					x2 = vertices.get(start_idx+2),
					y2 = vertices.get(start_idx+3);
			
			// helper1 is the direction at the segment's start; later segments reuse the previous
			// segment's end direction, so adjoining quads share their edge vertices.
			if (idx > 0) {
				helper1.set(helper2);
			}
			helper2.set(x2, y2);
			helper2.sub(x1, y1);
			helper2.nor();
			
			if (idx == 0) {
				helper1.set(helper2);
			}
			
			// On every segment but the last, the end direction is averaged with the next segment's
			// direction, so the corner bends between the two.
			if (idx < length-1) {
				float x3 = vertices.get(start_idx+4),
						y3 = vertices.get(start_idx+5);
				helper3.set(x3, y3);
				helper3.sub(x2, y2);
				helper3.nor();
				helper2.x = (helper2.x+helper3.x)/2f;
				helper2.y = (helper2.y+helper3.y)/2f;
			}

			// Adding (dir.y, -dir.x) times half the thickness moves to one side of the line, and
			// subtracting it moves to the other; vertices 0 and 1 lie on one side, 2 and 3 on the
			// other.
			relative_positions[idx*4*2+0] = x1 + thickness * helper1.y;
			relative_positions[idx*4*2+1] = y1 - thickness * helper1.x;
			
			relative_positions[(idx*4+1)*2+0] = x2 + thickness * helper2.y;
			relative_positions[(idx*4+1)*2+1] = y2 - thickness * helper2.x;
			
			relative_positions[(idx*4+2)*2+0] = x2 - thickness * helper2.y;
			relative_positions[(idx*4+2)*2+1] = y2 + thickness * helper2.x;
			
			relative_positions[(idx*4+3)*2+0] = x1 - thickness * helper1.y;
			relative_positions[(idx*4+3)*2+1] = y1 + thickness * helper1.x;
		}
		
		// Only the quads filled above fall inside the drawn range.
		vertices_length = length * 4 * VERTEX_SIZE;
		positions_dirty = true;
	}
	
	private static FloatArray temp_vertices = new FloatArray(200);
	
	/**
	 * Prepends start, so the strip begins at that point before the given ones.
	 */
	public void set(Vector2 start, FloatArray vertices, float thickness) {
		temp_vertices.clear();
		temp_vertices.add(start.x);
		temp_vertices.add(start.y);
		temp_vertices.addAll(vertices);
		set(temp_vertices, thickness);
	}
	
	/**
	 * offset counts floats, not points, so an even offset keeps x and y pairs aligned.
	 */
	public void set(FloatArray vertices, int offset, float thickness) {
		temp_vertices.clear();
		temp_vertices.addAll(vertices, offset, vertices.size-offset);
		set(temp_vertices, thickness);
	}
	
	// ---------------------------------------------------------------------
	
	@Override
	public void draw(SpriteBatch sprite_batch) {
		// Skips drawing until set has filled at least one segment.
		if (vertices_length > 0) {
			super.draw(sprite_batch);
		}
	}
	
	// ---------------------------------------------------------------------
	
	@Override
	public float getWidth() {
		// Reports no size.
		return 0;
	}
	
	@Override
	public float getHeight() {
		return 0;
	}

}
