/*
 * Textured trapezoid whose bottom edge is lower_width wide and whose top edge is upper_width wide,
 * both centred on x. The fields store half of each given dimension, and the corner y values come
 * from getLowerY and getUpperY so subclasses can move the anchor. setTwoColors writes one colour
 * into the lower corners and another into the upper corners.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TrapezoidGradient extends GradientBase {
	
	protected float height;
	protected float lower_width;
	protected float upper_width;
	
	private TrapezoidGradient(float height, float lower_width, float upper_width) {
		// super receives the full widest width and full height. The parameters are halved only
		// afterwards: height 10 with widths 8 and 4 passes (8, 10) and stores 5, 4 and 2.
		super(4, Math.max(lower_width, upper_width), height);
		height /= 2;
		lower_width /= 2;
		upper_width /= 2;
		this.height = height;
		this.lower_width = lower_width;
		this.upper_width = upper_width;
	}
	
	public TrapezoidGradient(Texture texture, float height, float lower_width, float upper_width) {
		this(height, lower_width, upper_width);
		setTexture(texture);
	}
	
	public TrapezoidGradient(TextureRegion texture_region, float height, float lower_width, float upper_width) {
		this(height, lower_width, upper_width);
		setTextureRegion(texture_region);
	}
	
	@Override
	public void setTwoColors(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
		float color_bottom = toFloatColor(r1, g1, b1, a1);
		float color_top = toFloatColor(r2, g2, b2, a2);
		// Slots 2 and 7 belong to the two lower corners; slots 12 and 17 belong to the two upper
		// corners.
		vertices[ 7] = vertices[ 2] = color_bottom;
		vertices[17] = vertices[12] = color_top;
		super.setTwoColors(r1, g1, b1, a1, r2, g2, b2, a2);
	}
	
	@Override
	protected void updateRelativePositions() {
		float lower_y = getLowerY();
		float upper_y = getUpperY();
		// Corners run lower-left, lower-right, upper-right, upper-left.
		relative_positions[0] = -lower_width;
		relative_positions[1] = lower_y;
		relative_positions[2] = lower_width;
		relative_positions[3] = lower_y;
		relative_positions[4] = upper_width;
		relative_positions[5] = upper_y;
		relative_positions[6] = -upper_width;
		relative_positions[7] = upper_y;
	}
	
	protected float getLowerY() {
		return -height;
	}
	
	protected float getUpperY() {
		return height;
	}
	
	@Override
	protected void updateTextureCoordinates() {
		texture_coordinates[0] = u;
		texture_coordinates[1] = v;
		texture_coordinates[2] = u+du;
		texture_coordinates[3] = v;
		texture_coordinates[4] = u+du;
		texture_coordinates[5] = v+dv;
		texture_coordinates[6] = u;
		texture_coordinates[7] = v+dv;
	}
	
	public void setSize(float height, float lower_width, float upper_width) {
		// Takes full dimensions and halves them, like the constructor. It does not change the size
		// passed to GradientBase.
		this.height = height/2;
		this.lower_width = lower_width/2;
		this.upper_width = upper_width/2;
		updateTextureCoordinates();
		texture_coordinates_dirty = true;
		positions_dirty = true;
	}
	
	public void setWidths(float lower_width, float upper_width) {
		// The stored half height is doubled so that setSize halves it back unchanged.
		setSize(2*height, lower_width, upper_width);
	}
	
	public float getUnscaledHeight() {
		// Returns the stored half height: a gradient built with height 10 returns 5.
		return height;
	}

}
