/*
 * Draws a textured band of constant thickness along the four edges of any quad. setVertices copies
 * the corners and measures each edge. It then builds one four-vertex strip per edge in the
 * inherited position and texture-coordinate arrays. The running edge length passes from one strip
 * to the next, so the pattern carries on around the corners. It also stores the corners' bounding
 * box for getWidth and getHeight and marks both arrays dirty, while isInside tests a point against
 * the same corners and edge normals.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.util.MathHelper;

/**
 * Shows a textured border along the edges of a quad.
 * The texture repeats along each edge, scaled by border_size and the texture's aspect ratio.
 */
public class QuadBorder extends MeshSprite
{
	/**
	 * Thickness of the band in world units; it is also the distance that one full texture width
	 * spans across the band.
	 */
	private float border_size;
	
	
	/**
	 * Corners in the order given to setVertices; edge i runs from points[i] to points[(i + 1) %
	 * 4].
	 */
	private Vector2[] points;
	private float[] angles;
	/**
	 * Length of edge i, indexed like points.
	 */
	private float[] lengths;
	
	private float width;
	private float height;
	
	
	private QuadBorder(float border_size)
	{
		super(16); // 4 parts
		
		this.border_size = border_size;
        
        points = new Vector2[4];
        angles = new float[4];
        lengths = new float[4];
        
        for (int i = 0; i < 4; ++i)
        	points[i] = new Vector2();
	}
	
	
	public QuadBorder(Texture texture, float border_size)
	{
		this(border_size);
		
		setTexture(texture);
	}
	
	
	// @see com.pridavo.meshsprite.MeshSprite#updateTextureCoordinates()
	@Override
	protected void updateTextureCoordinates() {}
	
	
	/**
	 * Scratch vectors shared by every QuadBorder; each method overwrites them before reading, so
	 * nothing is kept in them between calls.
	 */
	private static Vector2 helper1 = new Vector2();
	private static Vector2 helper2 = new Vector2();
	public void setVertices(Vector2 p1, Vector2 p2, Vector2 p3, Vector2 p4)
	{
		float a1, a2, a3, a4;
		
		// set copies the values, so the caller's vectors, including the static helpers passed by
		// the float overload, are not kept.
		points[0].set(p1);
		helper1.set(p2);
		helper1.sub(p1);
		a1 = helper1.angle();
		lengths[0] = helper1.len();
		
		points[1].set(p2);
		helper1.set(p3);
		helper1.sub(p2);
		a2 = helper1.angle();
		lengths[1] = helper1.len();
		
		points[2].set(p3);
		helper1.set(p4);
		helper1.sub(p3);
		a3 = helper1.angle();
		lengths[2] = helper1.len();
		
		points[3].set(p4);
		helper1.set(p1);
		helper1.sub(p4);
		a4 = helper1.angle();
		lengths[3] = helper1.len();
		
		angles[0] = MathHelper.getDiffRotation(a1, a2);
		angles[1] = MathHelper.getDiffRotation(a2, a3);
		angles[2] = MathHelper.getDiffRotation(a3, a4);
		angles[3] = MathHelper.getDiffRotation(a4, a1);
		
		// The offset carries the summed length of all earlier edges, so edge 0 starts its texture
		// at 0 and edge 1 starts at the length of edge 0.
		float texture_offset = 0.0f;
		for (int i = 0; i < 4; ++i)
			texture_offset = initBorderVerticesPart(i, texture_offset);
		
		// Bounding box of the corners only; the band's thickness is not included in width and
		// height.
		float min_x = Float.MAX_VALUE, min_y = Float.MAX_VALUE, max_x = -Float.MAX_VALUE, max_y = -Float.MAX_VALUE;
		for (int i = 0; i < 4; ++i)
		{
			Vector2 point = points[i];
			min_x = Math.min(min_x, point.x);
			min_y = Math.min(min_y, point.y);
			max_x = Math.max(max_x, point.x);
			max_y = Math.max(max_y, point.y);
		}
		
		width = Math.abs(max_x - min_x);
		height = Math.abs(max_y - min_y);
		
		texture_coordinates_dirty = true;
		positions_dirty = true;
	}
	
	
	private static Vector2 p1_helper = new Vector2();
	private static Vector2 p2_helper = new Vector2();
	private static Vector2 p3_helper = new Vector2();
	private static Vector2 p4_helper = new Vector2();
	public void setVertices(float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y)
	{
		p1_helper.set(p1x, p1y);
		p2_helper.set(p2x, p2y);
		p3_helper.set(p3x, p3y);
		p4_helper.set(p4x, p4y);
		
		setVertices(p1_helper, p2_helper, p3_helper, p4_helper);
	}
	
	
	private float initBorderVerticesPart(int part, float texture_offset)
	{
		// part0 = for points[0], part1 = for points[1]...
		
		Vector2 p1 = points[part], p2 = points[(part + 1) % 4];
		// Unit edge direction times border_size, turned 90 degrees clockwise toward the edge's
		// right side; with corners listed clockwise this points into the quad. Consecutive corners
		// must differ, since a zero-length edge divides by zero here.
		helper1.set(p2.x - p1.x, p2.y - p1.y);
		helper1.scl(border_size / helper1.len());
		helper1.rotate(-90.0f);
		
		// Across the band u runs from 0 to 1, and along it v grows by aspect_ratio / border_size
		// per unit of length, so texels keep their shape. Example: a 64x32 texture (ratio 2),
		// border_size 10 and a first edge of length 50 give v from 0 to 10, ten repeats.
		float aspect_ratio = texture.getWidth() / (float) texture.getHeight();
		int idx = part * 4;
		float length = lengths[part];
		
		// Vertices go p1, p1 + offset, p2 + offset, p2, walking around the strip's outline.
		relative_positions[(idx + 0) * 2 + 0] = p1.x;
		relative_positions[(idx + 0) * 2 + 1] = p1.y;
		texture_coordinates[(idx + 0) * 2 + 0] = 0.0f;
		texture_coordinates[(idx + 0) * 2 + 1] = aspect_ratio * texture_offset / border_size;

		relative_positions[(idx + 1) * 2 + 0] = p1.x + helper1.x;
		relative_positions[(idx + 1) * 2 + 1] = p1.y + helper1.y;
		texture_coordinates[(idx + 1) * 2 + 0] = 1.0f;
		texture_coordinates[(idx + 1) * 2 + 1] = aspect_ratio * texture_offset / border_size;
		
		relative_positions[(idx + 3) * 2 + 0] = p2.x;
		relative_positions[(idx + 3) * 2 + 1] = p2.y;
		texture_coordinates[(idx + 3) * 2 + 0] = 0.0f;
		texture_coordinates[(idx + 3) * 2 + 1] = aspect_ratio * (texture_offset + length) / border_size;

		relative_positions[(idx + 2) * 2 + 0] = p2.x + helper1.x;
		relative_positions[(idx + 2) * 2 + 1] = p2.y + helper1.y;
		texture_coordinates[(idx + 2) * 2 + 0] = 1.0f;
		texture_coordinates[(idx + 2) * 2 + 1] = aspect_ratio * (texture_offset + length) / border_size;
		
		return texture_offset + length;
	}
	

	// @see com.pridavo.meshsprite.MeshSprite#getWidth()
	@Override
	public float getWidth()
	{
		return width;
	}


	// @see com.pridavo.meshsprite.MeshSprite#getHeight()
	@Override
	public float getHeight()
	{
		return height;
	}
	
	
	/**
	 * Returns false as soon as p lies strictly to the left of an edge, the side opposite the one
	 * the band is built on. Points exactly on an edge count as inside, so for a convex quad with
	 * clockwise corners this matches its interior.
	 */
	public boolean isInside(Vector2 p)
	{
		for (int idx = 0; idx < 4; ++idx)
		{
			Vector2 p1 = points[idx], p2 = points[(idx + 1) % 4];
			helper1.set(p2.x - p1.x, p2.y - p1.y);
			helper1.rotate(-90.0f);
			helper2.set(p1.x - p.x, p1.y - p.y);
			
			if (helper1.dot(helper2) > 0.0f)
				return false;
		}
		
		return true;
	}
}
