package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A rectangular frame.<br>
 * The frame is composed as a 3*3 texture scaled grid.<br>
 * The textures corners are mapped to the corners of the frame.<br>
 */
public class Frame extends MeshSprite {


	private float width;
	private float height;

	private float[] vertex_x = new float[4];
	private float[] vertex_y = new float[4];
	private float[] vertex_u = new float[4];
	private float[] vertex_v = new float[4];



	private Frame(float width, float height, float border_size) {
		// The frame is 3 by 3 quads, four vertices each.
		super(36);

		this.width = width;
		this.height = height;

		// Only the locals are halved. The width and height fields keep the inner size, without the
		// border.
		width /= 2f;
		height /= 2f;

		vertex_x[0] = -width - border_size;
		vertex_x[1] = -width;
		vertex_x[2] = width;
		vertex_x[3] = width + border_size;

		vertex_y[0] = -height - border_size;
		vertex_y[1] = -height;
		vertex_y[2] = height;
		vertex_y[3] = height + border_size;
	}

	/**
	 * Create a frame with a texture, width, height and border size.
	 *
	 * @param texture
	 * @param width
	 * @param height
	 * @param border_size The border size is independent of the texture size.
	 */
	public Frame(Texture texture, float width, float height, float border_size) {
		this(width, height, border_size);
		setTexture(texture);
	}

	/**
	 * Create a frame with a texture region, width, height and border size.
	 *
	 * @param texture_region
	 * @param width
	 * @param height
	 * @param border_size
	 */
	public Frame(TextureRegion texture_region, float width, float height, float border_size) {
		this(width, height, border_size);
		setTextureRegion(texture_region);
	}


	private void updateVertices() {
		for (int row = 0; row < 3; row++) {
			// Each row of three quads has 12 vertices. Row 0 uses y rows 3 and 2, so rows are
			// built top to bottom.
			int start_idx = row * 12;

			// Quad vertex order is top-left, bottom-left, bottom-right, top-right.
			setVertex(start_idx + 0, 0, 3-row);
			setVertex(start_idx + 1, 0, 2-row);
			setVertex(start_idx + 2, 1, 2-row);
			setVertex(start_idx + 3, 1, 3-row);

			setVertex(start_idx + 4, 1, 3-row);
			setVertex(start_idx + 5, 1, 2-row);
			setVertex(start_idx + 6, 2, 2-row);
			setVertex(start_idx + 7, 2, 3-row);

			setVertex(start_idx + 8, 2, 3-row);
			setVertex(start_idx + 9, 2, 2-row);
			setVertex(start_idx + 10, 3, 2-row);
			setVertex(start_idx + 11, 3, 3-row);
		}
	}

	private void setVertex(int vertex_idx, int column, int row) {
		relative_positions[vertex_idx * 2 + 0] = vertex_x[column];
		relative_positions[vertex_idx * 2 + 1] = vertex_y[row];

		texture_coordinates[vertex_idx * 2 + 0] = vertex_u[column];
		texture_coordinates[vertex_idx * 2 + 1] = vertex_v[row];
	}


	@Override
	protected void updateTextureCoordinates() {

		// The outer quarters of the texture always map to the border, whatever border_size is. A
		// 64 pixel region gives 16 pixel corners.
		vertex_u[0] = u;
		vertex_u[1] = u + du * 0.25f;
		vertex_u[2] = u + du * 0.75f;
		vertex_u[3] = u + du;

		vertex_v[0] = v;
		vertex_v[1] = v + dv * 0.25f;
		vertex_v[2] = v + dv * 0.75f;
		vertex_v[3] = v + dv;

		// Positions are written here too, together with the texture coordinates.
		updateVertices();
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
