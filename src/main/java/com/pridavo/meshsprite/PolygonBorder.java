/*
 * Draws a textured border around a closed polygon: each edge, including the one from the last
 * point back to the first, becomes a quad border_size wide, centred on the edge. set copies the
 * points, measures each edge, builds up to MAX_NUM_SEGMENTS quads with texture v running
 * continuously along the outline, and recomputes the bounding size and vertex count. Texture
 * coordinates are written directly by set, not derived from a texture region, and the
 * updateTextureCoordinates override leaves them unchanged. isInside tests against the full point
 * list.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

public class PolygonBorder extends MeshSprite {
	
	/**
	 * Cap on the number of edges turned into quads; the mesh is allocated for this many quads.
	 */
	private static final int MAX_NUM_SEGMENTS = 20;

	private float border_size;
	private FloatArray points = new FloatArray(MAX_NUM_SEGMENTS);
	private FloatArray lengths = new FloatArray(MAX_NUM_SEGMENTS/2);
	private float width;
	private float height;
	
	// ---------------------------------------------------------------------
	
	private PolygonBorder(float border_size) {
		super(MAX_NUM_SEGMENTS*4);
		this.border_size = border_size;
	}
	
	// ---------------------------------------------------------------------
	
	public PolygonBorder(Texture texture, float border_size) {
		this(border_size);
		setTexture(texture);
	}

	// -------------------------------------------------------------------------

	private static Vector2 helper1 = new Vector2();
	
	public void set(FloatArray points) {
		this.points.clear();
		this.points.addAll(points);
		
		lengths.clear();
		// One length per edge; the modulo wraps the last point to the first, and lengths below 1
		// are raised to 1.
		for (int idx=0; idx<points.size; idx+=2) {
			float x1 = points.get(idx), y1 = points.get(idx+1),
				x2 = points.get((idx+2)%points.size), y2 = points.get((idx+3)%points.size);
			helper1.set(x2, y2);
			helper1.sub(x1, y1);
			lengths.add(Math.max(1, helper1.len()));
		}
		
		// Points beyond the cap still count for width, height, lengths and isInside, but get no
		// quad.
		int num_segments = Math.min(MAX_NUM_SEGMENTS, points.size/2);
		float texture_offset = 0;
		for (int segment_idx=0; segment_idx<num_segments; segment_idx++) {
			texture_offset = initBorderSegmentVertices(segment_idx, texture_offset);
		}
		
		// Calculate width and height
		float min_x = 1000, min_y = 1000;
		float max_x = -1000, max_y = -1000;
		for (int idx=0; idx<points.size; idx+=2) {
			float x = points.get(idx), y = points.get(idx+1);
			min_x = Math.min(min_x, x);
			min_y = Math.min(min_y, y);
			max_x = Math.max(max_x, x);
			max_y = Math.max(max_y, y);
		}
		width = Math.abs(max_x - min_x);
		height = Math.abs(max_y - min_y);
		
		texture_coordinates_dirty = true;
		positions_dirty = true;
		
		// num_vertices shrinks to the quads built here, so only those are drawn.
		num_vertices = num_segments * 4;
		vertices_length = num_vertices * VERTEX_SIZE;
	}
	
	private float initBorderSegmentVertices(int segment_idx, float texture_offset) {
		float x1 = points.get(segment_idx*2), y1 = points.get(segment_idx*2+1),
			x2 = points.get((segment_idx*2+2)%points.size),
			y2 = points.get((segment_idx*2+3)%points.size);
		
		helper1.set(x2-x1, y2-y1);
		// Scales the edge direction to half the border width and turns it a quarter turn, giving
		// the offset from the edge's centre line to each side.
		helper1.scl(border_size / helper1.len() / 2f);
		helper1.rotate(-90);
		
		// Needs the texture to be set already, which the public constructor does first.
		float aspect_ratio = texture.getWidth() / (float)texture.getHeight();
		
		// Current segment helper data
		int idx = segment_idx * 4;
		float length = lengths.get(segment_idx);
		// v counts texture repeats along the outline from texture_offset: with aspect ratio 1 and
		// border_size 10, an edge of length 25 starting at offset 0 gives v from 0 to 2.5 before
		// snapping.
		float v_start = aspect_ratio * texture_offset / border_size;
		float v_end = aspect_ratio * (texture_offset+length) / border_size;
		// The ends snap to whole repeats, or to half repeats for edges of length 1 or less; in the
		// example above, 2.5 rounds to 3.
		if (length <= 1) {
			v_start = MathUtils.floor(v_start * 2) / 2f;
			v_end = MathUtils.floor(v_end * 2) / 2f;
		} else {
			v_start = MathUtils.round(v_start);
			v_end = MathUtils.round(v_end);
		}
		
		// Initialize relative positions and texture coordinates
		relative_positions[(idx+0)*2+0] = x1-helper1.x;
		relative_positions[(idx+0)*2+1] = y1-helper1.y;
		texture_coordinates[(idx+0)*2+0] = 0;
		texture_coordinates[(idx+0)*2+1] = v_start;
		
		relative_positions[(idx+1)*2+0] = x1+helper1.x;
		relative_positions[(idx+1)*2+1] = y1+helper1.y;
		texture_coordinates[(idx+1)*2+0] = 1;
		texture_coordinates[(idx+1)*2+1] = v_start;
		
		relative_positions[(idx+3)*2+0] = x2-helper1.x;
		relative_positions[(idx+3)*2+1] = y2-helper1.y;
		texture_coordinates[(idx+3)*2+0] = 0;
		texture_coordinates[(idx+3)*2+1] = v_end;
		
		relative_positions[(idx+2)*2+0] = x2+helper1.x;
		relative_positions[(idx+2)*2+1] = y2+helper1.y;
		texture_coordinates[(idx+2)*2+0] = 1;
		texture_coordinates[(idx+2)*2+1] = v_end;
		
		// The running offset carries the texture on into the next edge, though snapping can shift
		// each end.
		return texture_offset + length;
	}
	
	public boolean isInside(Vector2 p) {
		// Uses every stored point, not only those that got a quad.
		return Intersector.isPointInPolygon(points.items, 0, points.size, p.x, p.y);
	}

	// -------------------------------------------------------------------------
	
	@Override
	protected void updateTextureCoordinates() {
	}
	
	// -------------------------------------------------------------------------

	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
	
}
