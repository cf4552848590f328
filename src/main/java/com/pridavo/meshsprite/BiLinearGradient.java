/*
 * Gradient sprite made of two stacked bands of four vertices, so a colour fades from the
 * horizontal centre line to both the top and bottom edges. The overrides lay out the bands, give
 * them matching texture coordinates and write both colours into the vertex array before handing
 * them on to the base class.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BiLinearGradient extends GradientBase {

	private BiLinearGradient(float width, float height) {
		super(8, width, height);
	}
	
	public BiLinearGradient(Texture texture, float width, float height) {
		this(width, height);
		setTexture(texture);
	}

	public BiLinearGradient(TextureRegion texture_region, float width, float height) {
		this(width, height);
		setTextureRegion(texture_region);
	}


	@Override
	public void setTwoColors(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
		// The first colour goes to the four vertices at y = 0 (0, 1, 6, 7), the second to those on
		// the top and bottom edges (2 to 5); offset 2 within each vertex holds the packed colour.
		float color_middle = toFloatColor(r1, g1, b1, a1);
		float color_top_bottom = toFloatColor(r2, g2, b2, a2);
		
		vertices[2 + VERTEX_SIZE * 5] = color_top_bottom;
		vertices[2 + VERTEX_SIZE * 4] = color_top_bottom;
		vertices[2 + VERTEX_SIZE * 3] = color_top_bottom;
		vertices[2 + VERTEX_SIZE * 2] = color_top_bottom;

		vertices[2 + VERTEX_SIZE * 7] = color_middle;
		vertices[2 + VERTEX_SIZE * 6] = color_middle;
		vertices[2 + VERTEX_SIZE * 1] = color_middle;
		vertices[2 + VERTEX_SIZE * 0] = color_middle;
		
		super.setTwoColors(r1, g1, b1, a1, r2, g2, b2, a2);
	}

	@Override
	protected void updateRelativePositions() {
		// Vertices 0 to 3 span the upper band from y = 0 to height/2, 4 to 7 the lower band from
		// -height/2 to 0. Example: width 4, height 2 puts vertex 2 at (2, 1) and vertex 4 at (-2,
		// -1).
		relative_positions[0] = -width / 2f;	relative_positions[1] = 0f;
		relative_positions[2] = width / 2f;		relative_positions[3] = 0f;
		relative_positions[4] = width / 2f;		relative_positions[5] = height / 2f;
		relative_positions[6] = -width / 2f;	relative_positions[7] = height / 2f;
		relative_positions[8] = -width / 2f;	relative_positions[9] = -height / 2f;
		relative_positions[10] = width / 2f;	relative_positions[11] = -height / 2f;
		relative_positions[12] = width / 2f;	relative_positions[13] = 0f;
		relative_positions[14] = -width / 2f;	relative_positions[15] = 0f;
	}

	@Override
	protected void updateTextureCoordinates() {
		// v follows y linearly: centre v + dv/2, top v + dv, bottom v, so the split does not
		// distort the texture.
		texture_coordinates[0] = u;				texture_coordinates[1] = v + dv * 0.5f;
		texture_coordinates[2] = u + du;			texture_coordinates[3] = v + dv * 0.5f;
		texture_coordinates[4] = u + du;			texture_coordinates[5] = v + dv;
		texture_coordinates[6] = u;				texture_coordinates[7] = v + dv;
		texture_coordinates[8] = u;				texture_coordinates[9] = v;
		texture_coordinates[10] = u + du;		texture_coordinates[11] = v;
		texture_coordinates[12] = u + du;		texture_coordinates[13] = v + dv * 0.5f;
		texture_coordinates[14] = u;				texture_coordinates[15] = v + dv * 0.5f;
	}
}
