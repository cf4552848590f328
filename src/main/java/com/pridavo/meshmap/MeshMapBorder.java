/*
 * Frames the map with a QuadBorder band and four corner sprites. The corner art is sized at four
 * times the band width and anchored at its top-left. It is copied three times with rotations of
 * -90, -180 and -270 degrees about that anchor, so each copy points into the quad from its vertex.
 * setVertices places the band and moves every sprite so its anchor sits on its vertex. draw paints
 * the band first and the corners over it.
 */
package com.pridavo.meshmap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.pridavo.meshsprite.QuadBorder;

public class MeshMapBorder
{
	
	private QuadBorder border;
	private Sprite sprite_top_left;
	private Sprite sprite_top_right;
	private Sprite sprite_bottom_right;
	private Sprite sprite_bottom_left;
	
	public MeshMapBorder (Texture texture_border, TextureAtlas.AtlasRegion atlas_region_corner, float border_size)
	{
		border = new QuadBorder(texture_border, border_size);
		
		float corner_size = border_size * 4;
		sprite_top_left = new Sprite(atlas_region_corner);
		sprite_top_left.setSize(corner_size, corner_size);
		sprite_top_left.setOrigin(0, corner_size);
		sprite_top_right = new Sprite(sprite_top_left);
		sprite_top_right.setRotation(-90);
		sprite_bottom_right = new Sprite(sprite_top_left);
		sprite_bottom_right.setRotation(-180);
		sprite_bottom_left = new Sprite(sprite_top_left);
		sprite_bottom_left.setRotation(-270);
	}
	
	public void setMapRectangle (Rectangle rectangle)
	{
		// Vertices go clockwise from top-left (top-left, top-right, bottom-right, bottom-left),
		// each pushed 0.2 units outward from the map rectangle.
		setVertices(rectangle.x - 0.2f, rectangle.y + rectangle.height + 0.2f, rectangle.x + rectangle.width + 0.2f, rectangle.y + rectangle.height + 0.2f, rectangle.x + rectangle.width + 0.2f,
				rectangle.y - 0.2f, rectangle.x - 0.2f, rectangle.y - 0.2f);
	}
	
	public void setVertices (float p1x, float p1y, float p2x, float p2y, float p3x, float p3y, float p4x, float p4y)
	{
		border.setVertices(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y);
		
		// Position is the sprite's bottom-left corner, so subtracting the origin puts the anchor
		// on the vertex; with a 2-unit corner at p1 (0,10), the sprite goes to (0,8).
		sprite_top_left.setPosition(p1x - sprite_top_left.getOriginX(), p1y - sprite_top_left.getOriginY());
		sprite_top_right.setPosition(p2x - sprite_top_right.getOriginX(), p2y - sprite_top_right.getOriginY());
		sprite_bottom_right.setPosition(p3x - sprite_bottom_right.getOriginX(), p3y - sprite_bottom_right.getOriginY());
		sprite_bottom_left.setPosition(p4x - sprite_bottom_left.getOriginX(), p4y - sprite_bottom_left.getOriginY());
	}
	
	public void draw (SpriteBatch sprite_batch)
	{
		border.draw(sprite_batch);
		sprite_top_left.draw(sprite_batch);
		sprite_top_right.draw(sprite_batch);
		sprite_bottom_right.draw(sprite_batch);
		sprite_bottom_left.draw(sprite_batch);
	}
	
}
