/*
 * Wraps an already triangulated shape as a quad mesh: each triangle becomes a quad whose last
 * vertex repeats the triangle's third corner. The constructor records the bounding box, copies the
 * positions, and maps texture coordinates so that one texture repeat covers texture_size units,
 * measured from the box's minimum corner. updateTextureCoordinates recomputes them inside the
 * texture's u and v range.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Polygon extends MeshSprite {
	
	private float min_x;
	private float max_x;
	private float min_y;
	private float max_y;
	private float width;
	private float height;
	private float extent;
	/**
	 * Units per texture repeat; when the value given is not positive it becomes the longer side of
	 * the bounding box.
	 */
	private float texture_size;

	// -------------------------------------------------------------------------
	
	private Polygon(ArrayList<Vector2> triangulated_vertices, float texture_size) {
		// Input is read in groups of three, so a count that is not a multiple of three leaves the
		// trailing vertices out.
		super(triangulated_vertices.size() / 3 * 4);
		
		calculateExtent(triangulated_vertices);
		
		if (texture_size <= 0) {
			texture_size = extent;
		}
		this.texture_size = texture_size;
		
		for (int i=0; i<num_vertices; i++) {
			// Maps quad vertex i to triangle corner min(2, i%4), repeating the third corner: i = 7
			// gives 1*3 + 2 = 5.
			int triangulated_vertex_idx = i / 4 * 3 + Math.min(2, i % 4);
			Vector2 position = triangulated_vertices.get(triangulated_vertex_idx);
			relative_positions[i*2+0] = position.x;
			relative_positions[i*2+1] = position.y;
			texture_coordinates[i*2+0] = (position.x - min_x) / texture_size;
			texture_coordinates[i*2+1] = -(position.y - min_y) / texture_size;
		}
	}

	// -------------------------------------------------------------------------

	public Polygon(Texture texture, ArrayList<Vector2> triangulated_vertices) {
		this(triangulated_vertices, 0);
		setTexture(texture);
	}

	public Polygon(Texture texture, ArrayList<Vector2> triangulated_vertices, float texture_size) {
		this(triangulated_vertices, texture_size);
		setTexture(texture);
	}

	public Polygon(TextureRegion texture_region, ArrayList<Vector2> triangulated_vertices) {
		this(triangulated_vertices, 0);
		setTextureRegion(texture_region);
	}

	public Polygon(TextureRegion texture_region, ArrayList<Vector2> triangulated_vertices, float texture_size) {
		this(triangulated_vertices, texture_size);
		setTextureRegion(texture_region);
	}
	
	// -------------------------------------------------------------------------
	
	private void calculateExtent(ArrayList<Vector2> vertices) {
		// Bounds start at plus or minus 1000 and then shrink or grow to fit the vertices.
		min_x = 1000;
		min_y = 1000;
		max_x = -1000;
		max_y = -1000;
		for (int i=0; i<vertices.size(); i++) {
			Vector2 vertex = vertices.get(i);
			min_x = Math.min(min_x, vertex.x);
			min_y = Math.min(min_y, vertex.y);
			max_x = Math.max(max_x, vertex.x);
			max_y = Math.max(max_y, vertex.y);
		}
		// extent is the longer side, so a 30 by 10 shape gets extent 30 and, by default, one
		// repeat across its width.
		extent = Math.max(Math.abs(max_x - min_x), Math.abs(max_y - min_y));
		width = Math.abs(max_x - min_x);
		height = Math.abs(max_y - min_y);
	}
	
	// -------------------------------------------------------------------------
	
	@Override
	protected void updateTextureCoordinates() {
		for (int i=0; i<num_vertices; i++) {
			float x = relative_positions[i*2+0];
			float y = relative_positions[i*2+1];
			float dx = (x-min_x) / texture_size;
			float dy = (y-min_y) / texture_size;
			// The offset from the box's minimum, divided by texture_size, is scaled into the
			// region; with texture_size 30, a vertex 15 units from min_x lands halfway through du.
			texture_coordinates[i*2+0] = u + dx * du;
			texture_coordinates[i*2+1] = v + dy * dv;
		}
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
