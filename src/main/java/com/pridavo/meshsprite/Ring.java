/*
 * Builds a textured annulus from quads, one segment per slice of the circle. Each segment's four
 * vertices are the inner and outer points at its start angle, then the outer and inner points at
 * its end angle. updateTextureCoordinates fills in both positions and texture coordinates. The
 * region is mapped over the full disc, so the ring shows the part of the texture between the inner
 * and outer circles.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Ring extends MeshSprite
{
	/**
	 * Target arc length of one segment when the count is derived from the radius.
	 */
	private static final float DEFAULT_SEGMENT_LENGTH = 2.5f;
	
	private int num_segments;
	private float radius;
	private float border_size;
	/**
	 * Inner radius divided by outer radius, used to pull inner texture coordinates toward the
	 * region's center. Example: radius 10 and border_size 2 give 0.8.
	 */
	private float inner_radius_factor;
	
	
	private Ring(int num_segments, float radius, float border_size)
	{
		super(num_segments * 4); // each segment has 4 vertices
		
		this.num_segments = num_segments;
		this.border_size = border_size;
        
        inner_radius_factor = (radius - border_size) / radius;
        
        setRadius(radius);
	}
	
	
	public Ring(Texture texture, float radius, float border_size)
	{
		this(getPreferredNumSegments(radius), radius, border_size);
		
		setTexture(texture);
	}
	
	
	public Ring(Texture texture, int num_segments, float radius, float border_size)
	{
		this(num_segments, radius, border_size);
		
		setTexture(texture);
	}
	
	
	public Ring(TextureRegion texture_region, float radius, float border_size)
	{
		this(getPreferredNumSegments(radius), radius, border_size);
		
		setTextureRegion(texture_region);
	}
	
	
	public Ring(TextureRegion texture_region, int num_segments, float radius, float border_size)
	{
		this(num_segments, radius, border_size);
		
		setTextureRegion(texture_region);
	}
	
	
	private void initInnerVertex(int segment_idx, int vertex_idx)
	{
		// Angle 0 points straight down at (0, -1) and 90 degrees points right, so segments advance
		// counterclockwise. Segment index num_segments lands back at 360 degrees, closing the ring
		// onto segment 0.
		float x = MathUtils.sinDeg(360.0f * segment_idx / num_segments);
        float y = -MathUtils.cosDeg(360.0f * segment_idx / num_segments);
        
        relative_positions[vertex_idx * 2 + 0] = x * (radius - border_size);
        relative_positions[vertex_idx * 2 + 1] = y * (radius - border_size);
        
        texture_coordinates[vertex_idx * 2 + 0] = u + du / 2.0f + du * x * inner_radius_factor / 2.0f;
        texture_coordinates[vertex_idx * 2 + 1] = v + dv / 2.0f + dv * y * inner_radius_factor / 2.0f;
	}
	
	
	private void initOuterRelativeVertex(int segment_idx, int vertex_idx)
	{
		float x = MathUtils.sinDeg(360.0f * segment_idx / num_segments);
        float y = -MathUtils.cosDeg(360.0f * segment_idx / num_segments);
        
        relative_positions[vertex_idx * 2 + 0] = x * radius;
        relative_positions[vertex_idx * 2 + 1] = y * radius;
        
        texture_coordinates[vertex_idx * 2 + 0] = u + du / 2.0f + du * x / 2.0f;
        texture_coordinates[vertex_idx * 2 + 1] = v + dv / 2.0f + dv * y / 2.0f;
	}
	
	
	private static int getPreferredNumSegments(float radius)
	{
		// Circumference divided by the segment length, rounded, with a minimum of 1. Example:
		// radius 10 gives 62.83 / 2.5 = 25.1, so 25 segments and 100 vertices.
		return Math.max(1, Math.round(2.0f * radius * (float) Math.PI / DEFAULT_SEGMENT_LENGTH));
	}
	
	
	// @see com.pridavo.meshsprite.MeshSprite#updateTextureCoordinates()
	@Override
	protected void updateTextureCoordinates()
	{
		// Writes positions as well as texture coordinates, so changes of radius or region are both
		// rebuilt here.
		for (int i = 0; i < num_segments; ++i)
		{
			int start_idx = i * 4;
			
			initInnerVertex(i, start_idx);
			initOuterRelativeVertex(i, start_idx + 1);
			initOuterRelativeVertex(i + 1, start_idx + 2);
			initInnerVertex(i + 1, start_idx + 3);
		}
	}
	
	
	public void setRadius(float radius)
	{
		this.radius = radius;
		// A radius equal to border_size makes the factor 0 and puts every inner vertex at the
		// center, giving a filled disc; a radius of 0 divides by zero.
		inner_radius_factor = (radius - border_size) / radius;
		
		// Nothing is rebuilt while texture is null, as during construction; only the radius and
		// factor are stored then.
		if (texture != null)
		{
	        updateTextureCoordinates();
	        texture_coordinates_dirty = true;
	        positions_dirty = true;
		}
	}
	

	// @see com.pridavo.meshsprite.MeshSprite#getWidth()
	@Override
	public float getWidth()
	{
		return radius * 2.0f;
	}


	// @see com.pridavo.meshsprite.MeshSprite#getHeight()
	@Override
	public float getHeight()
	{
		return radius * 2.0f;
	}
}
