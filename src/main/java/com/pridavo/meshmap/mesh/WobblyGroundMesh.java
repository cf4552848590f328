/*
 * Ground mesh whose texture coordinates sway over time: update advances a phase, rewrites u and v
 * of every built vertex from its position plus sine and cosine offsets, then reuploads the
 * vertices. It asks for a non-static mesh because this vertex data is replaced on each update.
 */
package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;

public class WobblyGroundMesh extends GroundMesh {
	private float progress;
	private float speed;
	private float amount;

	
	
	public WobblyGroundMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, 
			float texture_scale, int max_num_vertices, 
			float speed, float amount) {
		super(asset_repository, texture_id, texture_scale, max_num_vertices);
		this.speed = speed;
		this.amount = amount;
	}
	
	public WobblyGroundMesh(AssetRepository asset_repository, AssetRepository.TextureIdBase texture_id, 
			int max_num_vertices, 
			float speed, float amount) {
		this(asset_repository, texture_id, DEFAULT_TEXTURE_SCALE, max_num_vertices, speed, amount);
	}

	@Override
	protected boolean useStaticMesh() {
		return false;
	}
	
	@Override
	public void update(float delta) {
		progress += delta * speed;

		for (int idx = 0; idx < num_vertices; idx++) {
			float x = vertices[idx * 4 + 0];
			float y = vertices[idx * 4 + 1];

			// Positions stay as built; each coordinate moves at most amount texture units from its
			// plain value.
			vertices[idx * 4 + 2] = x / texture_scale + MathUtils.sin(x * y + progress) * amount;
			vertices[idx * 4 + 3] = y / texture_scale + MathUtils.cos(x - y + progress) * amount;
		}
		mesh.setVertices(vertices, 0, num_vertices * 4);
	}
}
