/*
 * Vertical variant of LinearProgress. On every position update it moves the inner edge's vertices
 * to the height that matches progress and gives them the matching v, so the texture is cut rather
 * than stretched.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class VerticalLinearProgress extends LinearProgress {

	public VerticalLinearProgress(Texture texture, float size) {
		super(texture, size);
	}
	
	public VerticalLinearProgress(TextureRegion texture_region, float size) {
		super(texture_region, size);
	}
	
	@Override
	protected void updateAbsolutePositions() {
		// Progress 0 maps to −half_height and 1 to +half_height; 0.25 with half_height 20 gives
		// −10.
		float progress_y = half_height*(2f*progress-1f);
		relative_positions[5] = relative_positions[7] = progress_y;
		relative_positions[9] = relative_positions[11] = progress_y;
		super.updateAbsolutePositions();
		// These v values are written after super.updateAbsolutePositions, so they take precedence
		// over whatever it wrote in those slots.
		float progress_v = v + dv*progress;
		vertices[14] = vertices[19] = progress_v;
		vertices[24] = vertices[29] = progress_v;
	}
	
	@Override
	protected void updateTextureCoordinates() {
		texture_coordinates[14] = texture_coordinates[8] = texture_coordinates[6] = texture_coordinates[0] = u;
		texture_coordinates[12] = texture_coordinates[10] = texture_coordinates[4] = texture_coordinates[2] = u+du;
		
		// Only the fixed bottom and top v values are set here; the inner edge's v is set per frame
		// in updateAbsolutePositions.
		texture_coordinates[1] = texture_coordinates[3] = v;
		texture_coordinates[13] = texture_coordinates[15] = v+dv;
	}
	
}
