/*
 * Builds a textured ground surface from cells of a 2D point grid and draws it without blending.
 * addQuad appends two triangles per cell, with texture coordinates equal to world position divided
 * by texture_scale, so the texture tiles continuously across cells. Use goes reset, addQuad calls,
 * build to upload, then render; subclasses can request a dynamic mesh through useStaticMesh and
 * rewrite coordinates in update.
 */
package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

public class GroundMesh {
	/**
	 * World units per texture repeat when no scale is given.
	 */
	protected static final float DEFAULT_TEXTURE_SCALE = 20;

	protected Texture texture;
	protected Mesh mesh;
	protected short[] indices;
	protected float[] vertices;
	protected int num_vertices;
	protected float texture_scale;

	
	
	
	public GroundMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices) {
		this(asset_repository, texture_id, DEFAULT_TEXTURE_SCALE, max_num_vertices);
	}
	
	public GroundMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, float texture_scale, int max_num_vertices) {
		this.texture = asset_repository.getTexture(texture_id);
		this.texture_scale = texture_scale;

		// useStaticMesh runs inside this constructor, before a subclass has set its own fields, so
		// overrides must not depend on them.
		mesh = asset_repository.getMesh(useStaticMesh(), max_num_vertices,
				new VertexAttribute(Usage.Position, 2, "a_position"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1"));

		// Identity indices: triangle k uses vertices 3k to 3k+2, and max_num_vertices bounds the
		// number of cells at six vertices each.
		indices = new short[max_num_vertices];
		for (short i = 0; i < max_num_vertices; i++) {
			indices[i] = i;
		}
		vertices = new float[max_num_vertices * 4];
	}
	
	protected boolean useStaticMesh() {
		return true;
	}


	public Texture getTexture() {
		return texture;
	}

	public void reset() {
		num_vertices = 0;
	}

	public void build() {
		mesh.setIndices(indices, 0, num_vertices);
		mesh.setVertices(vertices, 0, num_vertices * 4);
	}


	/**
	 * Reads corners (cx, cy), (cx+1, cy), (cx, cy+1) and (cx+1, cy+1), so cx+1 and cy+1 must be
	 * valid indices, and needs room for six more vertices.
	 */
	public void addQuad(float[][][] vertex_positions, int cx, int cy) {
		float x1 = vertex_positions[cx][cy][0];
		float x2 = vertex_positions[cx + 1][cy][0];
		float x3 = vertex_positions[cx][cy + 1][0];
		float x4 = vertex_positions[cx + 1][cy + 1][0];
		// Example: with scale 20 a corner at x = 30 gets u = 1.5, the same value the neighbouring
		// cell computes for that shared corner.
		float u1 = x1 / texture_scale;
		float u2 = x2 / texture_scale;
		float u3 = x3 / texture_scale;
		float u4 = x4 / texture_scale;
		
		float y1 = vertex_positions[cx][cy][1];
		float y2 = vertex_positions[cx + 1][cy][1];
		float y3 = vertex_positions[cx][cy + 1][1];
		float y4 = vertex_positions[cx + 1][cy + 1][1];
		float v1 = y1 / texture_scale;
		float v2 = y2 / texture_scale;
		float v3 = y3 / texture_scale;
		float v4 = y4 / texture_scale;

		int idx;
		idx = num_vertices;
		// Layout per vertex is x, y, u, v; the triangles (1,2,3) and (3,2,4) split the cell along
		// the diagonal from corner 2 to corner 3.
		vertices[idx * 4 + 0] = x1;
		vertices[idx * 4 + 1] = y1;
		vertices[idx * 4 + 2] = u1;
		vertices[idx * 4 + 3] = v1;

		idx = idx + 1;
		vertices[idx * 4 + 0] = x2;
		vertices[idx * 4 + 1] = y2;
		vertices[idx * 4 + 2] = u2;
		vertices[idx * 4 + 3] = v2;

		idx = idx + 1;
		vertices[idx * 4 + 0] = x3;
		vertices[idx * 4 + 1] = y3;
		vertices[idx * 4 + 2] = u3;
		vertices[idx * 4 + 3] = v3;

		idx = idx + 1;
		vertices[idx * 4 + 0] = x3;
		vertices[idx * 4 + 1] = y3;
		vertices[idx * 4 + 2] = u3;
		vertices[idx * 4 + 3] = v3;

		idx = idx + 1;
		vertices[idx * 4 + 0] = x2;
		vertices[idx * 4 + 1] = y2;
		vertices[idx * 4 + 2] = u2;
		vertices[idx * 4 + 3] = v2;

		idx = idx + 1;
		vertices[idx * 4 + 0] = x4;
		vertices[idx * 4 + 1] = y4;
		vertices[idx * 4 + 2] = u4;
		vertices[idx * 4 + 3] = v4;

		num_vertices += 6;
	}


	public void update(float delta) { }

	public void render(MeshPainter mesh_painter) {
		// Empty meshes are skipped; unlike BorderMesh, the draw uses no blending.
		if (num_vertices > 0) {
			mesh_painter.drawWithoutBlend(mesh_painter.TRIANGLES, mesh, texture);
		}
	}
}
