/*
 * Builds a textured strip along edges between points of a 2D grid and draws it with blending. Each
 * addQuad call turns one edge into two triangles and appends their vertices to a shared float
 * array, with num_vertices counting the filled slots. Callers reset the counter, add edges, then
 * call build to upload that prefix to the mesh; render draws only when at least one edge was
 * added.
 */
package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

public class BorderMesh {
	protected float size;
	/**
	 * When set, edges not facing negative x and y use the u range 0 to 0.25 instead of 0 to 0.5,
	 * and the edges that do face that way get an outer half three times wider.
	 */
	protected boolean with_shadow;
	protected boolean extra_overlapping;

	protected Texture texture;
	protected Mesh mesh;
	protected short[] indices;
	protected float[] vertices;
	protected int num_vertices;

	
	
	public BorderMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices, 
			float size, boolean with_shadow) {
		this(asset_repository, texture_id, max_num_vertices, size, with_shadow, false);
	}

	public BorderMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices, 
			float size, boolean with_shadow, boolean extra_overlapping) {
		texture = asset_repository.getTexture(texture_id);
		this.size = size;
		this.with_shadow = with_shadow;
		this.extra_overlapping = extra_overlapping;

		mesh = asset_repository.getStaticMesh(max_num_vertices,
				new VertexAttribute(Usage.Position, 2, "a_position"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1"));

		// Identity indices mean each triangle is three consecutive vertices; the array length also
		// caps the mesh at max_num_vertices vertices.
		indices = new short[max_num_vertices];
		for (short i = 0; i < max_num_vertices; i++) {
			indices[i] = i;
		}
		// Four floats per vertex, matching the two 2-component attributes above.
		vertices = new float[max_num_vertices * 4];
	}
	
	public void reset() {
		num_vertices = 0;
	}

	public void build() {
		mesh.setIndices(indices, 0, num_vertices);
		mesh.setVertices(vertices, 0, num_vertices * 4);
	}


	/**
	 * Each call appends six vertices, so num_vertices + 6 must not exceed max_num_vertices or the
	 * writes run past the arrays.
	 */
	public void addQuad(float[][][] vertex_positions, int x_start, int y_start, int x_end, int y_end) {
		float px1 = vertex_positions[x_start][y_start][0];
		float py1 = vertex_positions[x_start][y_start][1];
		float px2 = vertex_positions[x_end][y_end][0];
		float py2 = vertex_positions[x_end][y_end][1];

		// (dx, dy) is the edge direction turned by 90 degrees and is normalized into the unit
		// normal (vx, vy); a zero-length edge makes d zero and the normal NaN.
		float dx = -(py2 - py1);
		float dy = px2 - px1;
		float d = (float)Math.sqrt(dx * dx + dy * dy);

		float vx = dx / d;
		float vy = dy / d;

		// Both endpoints are pushed outward along the edge, by size/2.6 here or size/4 otherwise,
		// so neighbouring strips overlap at their joints. Example: with size 1 and edge
		// (0,0)-(1,0), the plain case moves the ends to x = -0.25 and x = 1.25.
		if (this.extra_overlapping) {
			px1 -= vy * this.size / 2.6f;
			py1 += vx * this.size / 2.6f;
			px2 += vy * this.size / 2.6f;
			py2 -= vx * this.size / 2.6f;
			d += this.size / 1.3f;
		}
		else {
			px1 -= vy * this.size / 4f;
			py1 += vx * this.size / 4f;
			px2 += vy * this.size / 4f;
			py2 -= vx * this.size / 4f;
			d += this.size / 2f;
		}


		float size_out = this.size / 2;
		float size_in = this.size / 2;
		float u1 = 0f;
		float u2 = with_shadow ? 0.25f : 0.5f;
		// v follows the start cell: start (3, 2) gives v1 = -1 and v2 = -1.2.
		float v1 = -(x_start + y_start) / 5f;
		float v2 = v1 - 0.2f;

		// Edges whose normal points towards negative x and y take the right half of the texture.
		// Example: edge (1,0)-(0,0) has normal (0,-1), so -vx - vy = 1 and this branch applies;
		// the same edge in reverse gives -1.
		if (-vx - vy >= 0.4f) {
			u1 = 0.5f;
			u2 = 1f;
			if (with_shadow) size_out *= 3f;
		}

		// Inner points sit size_in behind the edge along the normal, outer points size_out in
		// front of it.
		float x1 = px1 - vx * size_in;
		float y1 = py1 - vy * size_in;
		float x2 = px1 + vx * size_out;
		float y2 = py1 + vy * size_out;
		float x3 = px2 - vx * size_in;
		float y3 = py2 - vy * size_in;
		float x4 = px2 + vx * size_out;
		float y4 = py2 + vy * size_out;

		// Slot 2 receives the v value and slot 3 the u value; the six vertices form the triangles
		// (1,2,3) and (3,2,4).
		vertices[num_vertices * 4 + 0] = x1;
		vertices[num_vertices * 4 + 1] = y1;
		vertices[num_vertices * 4 + 3] = u1;
		vertices[num_vertices * 4 + 2] = v1;

		vertices[(num_vertices + 1) * 4 + 0] = x2;
		vertices[(num_vertices + 1) * 4 + 1] = y2;
		vertices[(num_vertices + 1) * 4 + 3] = u2;
		vertices[(num_vertices + 1) * 4 + 2] = v1;

		vertices[(num_vertices + 2) * 4 + 0] = x3;
		vertices[(num_vertices + 2) * 4 + 1] = y3;
		vertices[(num_vertices + 2) * 4 + 3] = u1;
		vertices[(num_vertices + 2) * 4 + 2] = v2;

		vertices[(num_vertices + 3) * 4 + 0] = x3;
		vertices[(num_vertices + 3) * 4 + 1] = y3;
		vertices[(num_vertices + 3) * 4 + 3] = u1;
		vertices[(num_vertices + 3) * 4 + 2] = v2;

		vertices[(num_vertices + 4) * 4 + 0] = x2;
		vertices[(num_vertices + 4) * 4 + 1] = y2;
		vertices[(num_vertices + 4) * 4 + 3] = u2;
		vertices[(num_vertices + 4) * 4 + 2] = v1;

		vertices[(num_vertices + 5) * 4 + 0] = x4;
		vertices[(num_vertices + 5) * 4 + 1] = y4;
		vertices[(num_vertices + 5) * 4 + 3] = u2;
		vertices[(num_vertices + 5) * 4 + 2] = v2;

		num_vertices += 6;
	}


	public void update(float delta) { }

	public void render(MeshPainter mesh_painter) {
		if (num_vertices > 0) {
			mesh_painter.drawWithBlend(mesh_painter.TRIANGLES, mesh, texture);
		}
	}
}
