/*
 * Shows progress as a clockwise sweep that starts straight up from the center and fills a
 * rectangle. The 24 vertices form six four-vertex parts: four fixed quadrants, then two fan parts
 * whose edge points are recomputed from progress whenever positions are rebuilt. Swept quadrants
 * get the full color and unreached ones the background color. The quadrant being swept stays
 * transparent, while the first fan part covers its filled share and the second covers the rest.
 * setSize, which the texture setters call, provides the extents, diagonal and corner angle that
 * the vertex math reads.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class RadialProgress extends ProgressBase
{
	private float diagonal;
	
	/**
	 * Angle in degrees, clockwise from straight up, at which the sweep reaches the top-right
	 * corner; setSize derives it from the extents.
	 */
	private float rotation_mid_split = 45.0f;
	
	private RadialProgress(float size)
	{
		super(24, size); // 4 vertices for each part, 6 parts
	}
	
	
	public RadialProgress(Texture texture, float size)
	{
		this(size);
		setTexture(texture);
	}
	
	
	public RadialProgress(TextureRegion texture_region, float size)
	{
		this(size);
		setTextureRegion(texture_region);
	}
	

	// @see com.pridavo.meshsprite.ProgressBase#setSize(float)
	@Override
	public void setSize(float size)
	{
		super.setSize(size);
		
		// Example: half extents of 2 by 1 give a diagonal of sqrt(5) and a split of atan(2), about
		// 63.4 degrees.
		diagonal = (float) Math.sqrt(half_width * half_width + half_height * half_height);
		rotation_mid_split = (float) Math.atan(half_width / half_height) * MathUtils.radiansToDegrees; 
		
		updateRelativePositions();
	}
	
	
	/**
	 * Parts 0 to 3 are the top-right, bottom-right, bottom-left and top-left quadrants, in sweep
	 * order. The two fan parts get only their center vertices here, 16 and 20, because
	 * updateVertex fills in the rest.
	 */
	private void updateRelativePositions()
	{
		relative_positions[0] = 0.0f;
		relative_positions[1] = 0.0f;
		
		relative_positions[2] = half_width;
		relative_positions[3] = 0.0f;
		
		relative_positions[4] = half_width;
		relative_positions[5] = half_height;
		
		relative_positions[6] = 0.0f;
		relative_positions[7] = half_height;
		
		relative_positions[8] = 0.0f;
		relative_positions[9] = -half_height;
		
		relative_positions[10] = half_width;
		relative_positions[11] = -half_height;
		
		relative_positions[12] = half_width;
		relative_positions[13] = 0.0f;
		
		relative_positions[14] = 0.0f;
		relative_positions[15] = 0.0f;
		
		relative_positions[16] = -half_width;
		relative_positions[17] = -half_height;
		
		relative_positions[18] = 0.0f;
		relative_positions[19] = -half_height;
		
		relative_positions[20] = 0.0f;
		relative_positions[21] = 0.0f;
		
		relative_positions[22] = -half_width;
		relative_positions[23] = 0.0f;
		
		relative_positions[24] = -half_width;
		relative_positions[25] = 0.0f;
		
		relative_positions[26] = 0.0f;
		relative_positions[27] = 0.0f;
		
		relative_positions[28] = 0.0f;
		relative_positions[29] = half_height;
		
		relative_positions[30] = -half_width;
		relative_positions[31] = half_height;
		
		relative_positions[32] = 0.0f;
		relative_positions[33] = 0.0f;
		
		relative_positions[40] = 0.0f;
		relative_positions[41] = 0.0f;
	}
	
	
	// @see com.pridavo.meshsprite.ProgressBase#updateAbsolutePositions()
	@Override
	protected void updateAbsolutePositions()
	{
		// Example with a square (split 45): progress 0.3 gives an end of 108 and a start of 90.
		// That quadrant starts horizontal, so mid = min(108, 135) = 108, and the first fan part is
		// the wedge from 90 to 108.
		float rotation_end = progress * 360.0f;
		float rotation_start = rotation_end - rotation_end % 90.0f;
		float rotation_mid = 0.0f;
		
		// In the top-right and bottom-left quadrants the corner lies split degrees after the
		// quadrant start, and in the other two at 90 minus split. Once the sweep passes the
		// corner, the mid vertex sits on it, so the fan follows the rectangle's outline.
		if (rotation_start < 90.0f || (rotation_start >= 180.0f && rotation_start < 270.0f))
			rotation_mid = Math.min(rotation_end, rotation_start + rotation_mid_split);
		else
			rotation_mid = Math.min(rotation_end, rotation_start + 90.0f - rotation_mid_split);
		
		updateVertex(17, rotation_start);
		updateVertex(18, rotation_mid);
		updateVertex(19, rotation_end);
		
		// The second fan part covers the rest of the current quadrant, from the progress angle to
		// the quadrant's end, and reaches the same corner through its own mid vertex.
		float old_end = rotation_end;
		rotation_end = rotation_start + 90.0f;
		rotation_start = old_end;
		
		if (rotation_end <= 90.0f || (rotation_end <= 270.0f && rotation_end > 180.0f))
			rotation_mid = Math.max(rotation_start, rotation_end + rotation_mid_split - 90.0f);
		else
			rotation_mid = Math.max(rotation_start, rotation_end - rotation_mid_split);
		
		updateVertex(21, rotation_start);
		updateVertex(22, rotation_mid);
		updateVertex(23, rotation_end);
		
		for (int i = 0; i < 6; ++i)
			updateQuarterColor(i);
		
		// Runs last so that the fan vertices just written to relative_positions are scaled,
		// rotated and moved along with the fixed ones.
		super.updateAbsolutePositions();
	}
	
	
	/**
	 * Puts a fan vertex on the rectangle's outline at the given clockwise angle from straight up
	 * and sets texture coordinates to match.
	 */
	private void updateVertex(int vertex_idx, float rotation)
	{
		float x = MathUtils.sinDeg(rotation) * diagonal;
		float y = MathUtils.cosDeg(rotation) * diagonal;

		
		// Limit to quad. This formula is crazy, don't look at it!
		float limit_to_quad = 1.0f;
		// A point on the circle of the diagonal lies outside the rectangle on at most one axis, so
		// the product equals the one factor that pulls it back onto the outline. Example, a square
		// with half size 1: angle 0 gives (0, 1.414), clamped by 0.707 to (0, 1); angle 45 gives
		// the corner (1, 1) with factor 1.
		if (x != 0)
			limit_to_quad *= Math.abs(MathUtils.clamp(x, -half_width, half_width) / x);
		if (y != 0)
			limit_to_quad *= Math.abs(MathUtils.clamp(y, -half_height, half_height) / y);
		x *= limit_to_quad;
		y *= limit_to_quad;
		
		
		relative_positions[vertex_idx * 2 + 0] = x;
		relative_positions[vertex_idx * 2 + 1] = y;
		
		// Slots 3 and 4 of the vertex take the texture coordinates, mapped linearly from the
		// extents onto the region: x = -half_width gives u and x = half_width gives u + du.
		vertices[vertex_idx * VERTEX_SIZE + 3] = u + du * (1.0f + x / half_width) / 2.0f;
		vertices[vertex_idx * VERTEX_SIZE + 4] = v + dv * (1.0f + y / half_height) / 2.0f;
	}
	
	
	/**
	 * Quadrant q is full once progress reaches (q + 1) / 4, background while progress is below q /
	 * 4, and transparent in between. Example, progress 0.3: quadrant 0 is full, 1 is transparent,
	 * 2 and 3 are background. At progress 1 both fan parts turn transparent because all four
	 * quadrants are full.
	 */
	private void updateQuarterColor(int quarter)
	{
		float color = transparent_color;
		
		if (quarter == 4)
		{
			if (progress < 1.0f)
				color = full_color;
		}
		else if (quarter == 5)
		{
			if (progress < 1.0f)
				color = background_color;
		}
		else
		{
			if (progress >= 0.25f + quarter / 4.0f)
				color = full_color;
			else if (quarter / 4.0f > progress)
				color = background_color;
		}
		
		// Slot 2 of each of the part's four vertices holds the packed color.
		for (int i = quarter * 4; i < (quarter + 1) * 4; ++i)
			vertices[i * VERTEX_SIZE + 2] = color;
	}
	

	// @see com.pridavo.meshsprite.MeshSprite#updateTextureCoordinates()
	@Override
	protected void updateTextureCoordinates()
	{
		// Only the fixed vertices get coordinates here, laid out like their positions with the
		// center at the middle of the region; the fan vertices get theirs in updateVertex.
		texture_coordinates[0] = u + du / 2.0f;
		texture_coordinates[1] = v + dv / 2.0f;
		
		texture_coordinates[2] = u + du;
		texture_coordinates[3] = v + dv / 2.0f;
		
		texture_coordinates[4] = u + du;
		texture_coordinates[5] = v + dv;
		
		texture_coordinates[6] = u + du / 2.0f;
		texture_coordinates[7] = v + dv;
		
		texture_coordinates[8] = u + du / 2.0f;
		texture_coordinates[9] = v;
		
		texture_coordinates[10] = u + du;
		texture_coordinates[11] = v;
		
		texture_coordinates[12] = u + du;
		texture_coordinates[13] = v + dv / 2.0f;
		
		texture_coordinates[14] = u + du / 2.0f;
		texture_coordinates[15] = v + dv / 2.0f;
		
		texture_coordinates[16] = u;
		texture_coordinates[17] = v;
		
		texture_coordinates[18] = u + du / 2.0f;
		texture_coordinates[19] = v;
		
		texture_coordinates[20] = u + du / 2.0f;
		texture_coordinates[21] = v + dv / 2.0f;
		
		texture_coordinates[22] = u;
		texture_coordinates[23] = v + dv / 2.0f;
		
		texture_coordinates[24] = u;
		texture_coordinates[25] = v + dv / 2.0f;
		
		texture_coordinates[26] = u + du / 2.0f;
		texture_coordinates[27] = v + dv / 2.0f;
		
		texture_coordinates[28] = u + du / 2.0f;
		texture_coordinates[29] = v + dv;
		
		texture_coordinates[30] = u;
		texture_coordinates[31] = v + dv;
		
		texture_coordinates[32] = u + du / 2.0f;
		texture_coordinates[33] = v + dv / 2.0f;
		
		texture_coordinates[40] = u + du / 2.0f;
		texture_coordinates[41] = v + dv / 2.0f;
	}
}
