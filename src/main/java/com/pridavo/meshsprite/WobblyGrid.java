/*
 * Draws a texture on a square grid of quads whose corners each drift on their own sine and cosine
 * phase, while the whole mesh sways its rotation. The constructor sizes the per-corner arrays and
 * randomises their phases. setTexture or setTextureRegion then fits the size and lays out relative
 * corner positions centred on the origin. update only advances a clock, and
 * updateAbsolutePositions applies the motion. getCenterDx, getCenterDy and getDelta read the same
 * phases, so callers can follow the motion at a point.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class WobblyGrid extends MeshSprite
{
    /**
     * Corner p uses index 2p for its x phase and 2p+1 for its y phase. Every quad touching a
     * corner reads the same entries, so neighbouring quads move together and the seams stay
     * closed.
     */
    protected float[] animation_time_offset;
	protected float[] animation_scale;
    
    private float elapsed_time;
    private float wobble_amount;
    private float wobble_speed = 1.0f;
    /**
     * Peak sway of the whole mesh in degrees.
     */
    private float wobble_rotation = 5.0f;
    
    protected int num_subdivisions;
    protected float size;
    protected float width;
    protected float height;
    private float dx;
    private float dy;
    
    private WobblyGrid(float size, int num_subdivisions)
    {
        // One quad of four vertices per cell, e.g. 4 subdivisions give 16 cells and 64 vertices.
        super(num_subdivisions * num_subdivisions * 4);
        
        // An odd count is only logged and construction goes on.
        if(num_subdivisions % 2 != 0)
            Gdx.app.error("WobblyGrid", "num_subdivisions has to be an even number");
        
        // Default amplitude scales with size, e.g. size 60 gives offsets of up to 2 units before
        // scale_x or scale_y.
        wobble_amount = size / 30.0f;

        this.num_subdivisions = num_subdivisions;
        this.size = size;
        
        // (n+1)^2 grid corners times two axes, so n = 4 gives 25 corners and 50 entries.
        int num_points = 2 * (num_subdivisions + 1) * (num_subdivisions + 1);
        animation_time_offset = new float[num_points];
		animation_scale = new float[num_points];
        
        initAnimation();
    }
    
    public WobblyGrid(Texture texture, float size, int num_subdivisions)
    {
        this(size, num_subdivisions);      
        setTexture(texture);
    }
    
    public WobblyGrid(TextureRegion texture_region, float size, int num_subdivisions)
    {
        this(size, num_subdivisions);      
        setTextureRegion(texture_region);
    }
    
    protected void initAnimation()
    {
        for(int i = 0; i < animation_scale.length; i++)
		{
			// Phases spread over 0..1000 radians, so the corners do not move in step.
			animation_time_offset[i] = MathUtils.random(1000f);
			animation_scale[i] = 1.0f;
		}
    }
    
    @Override
    public void update(float delta)
    {
        elapsed_time += delta * wobble_speed;
        // No vertex is touched here; the dirty flag lets the new clock value reach the vertices in
        // updateAbsolutePositions.
        positions_dirty = true;
    }
    
    @Override
    public void setTexture(Texture texture)
    {
        super.setTexture(texture);
        setSize(size);
    }
    
    @Override
    public void setTextureRegion(TextureRegion texture_region)
    {
        super.setTextureRegion(texture_region);
        setSize(size);
    }
    
    public void setSize(float size)
    {
        this.size = size;
        // The grid spans -width/2..width/2, e.g. width 100 with 4 subdivisions gives dx 25 and
        // columns at -50, -25, 0, 25 and 50.
        Vector2 fitted_size = getFittedSize(size);
        width = fitted_size.x;
        height = fitted_size.y;
        dx = width / num_subdivisions;
        dy = height / num_subdivisions;
        updateRelativePositions();
        positions_dirty = true;
    }
    
    public void setSize(float x, float y)
    {
    	// Keeps the larger side, so a later setTexture refits from that value.
    	size = Math.max(x, y);
    	width = x;
    	height = y;
    	dx = width / num_subdivisions;
    	dy = height / num_subdivisions;
        updateRelativePositions();
        positions_dirty = true;
    }
    
    public void setCustomTextureCoordinates(float u, float v, float du, float dv)
    {
    	this.u = u;
    	this.v = v;
    	this.du = du;
    	this.dv = dv;
    	updateTextureCoordinates();
    	texture_coordinates_dirty = true;
    }
    
    private void updateRelativePositions()
    {
        int vertex_idx = 0;
        // Cells are walked column by column with corners in the order (x,y), (x,y+1), (x+1,y+1),
        // (x+1,y). updateAbsolutePositions and updateTextureCoordinates use the same order, so the
        // vertex indices line up.
        for(int x = -num_subdivisions / 2; x < num_subdivisions / 2; x++)
            for(int y = -num_subdivisions / 2; y < num_subdivisions / 2; y++)
            {
            	updateRelativePosition(vertex_idx++, x, y);
            	updateRelativePosition(vertex_idx++, x, y+1);
            	updateRelativePosition(vertex_idx++, x+1, y+1);
            	updateRelativePosition(vertex_idx++, x+1, y);
            }        
    }
    
    protected void updateRelativePosition(int vertex_idx, int x, int y)
    {
    	relative_positions[vertex_idx * 2 + 0] = x * dx;
    	relative_positions[vertex_idx * 2 + 1] = y * dy;
    }
    
    @Override
    protected void updateAbsolutePositions()
    {
    	// The rotation is swayed only for the base pass and then restored, so the stored rotation
    	// does not drift. The sway repeats every 10π, about 31.4 units of clock time.
    	float orig_rotation = rotation;
    	rotation += MathUtils.sin(elapsed_time / 5.0f) * wobble_rotation;
        super.updateAbsolutePositions();
        rotation = orig_rotation;
        
        int vertex_idx = 0;
        // Same cell order as updateRelativePositions, but the indices run from 0 to n so they can
        // index the corner arrays.
        for(int x = 0; x < num_subdivisions; x++)
            for(int y = 0; y < num_subdivisions; y++)
            {
            	updateAbsoluteVertex(vertex_idx++, x, y);
            	updateAbsoluteVertex(vertex_idx++, x, y+1);
            	updateAbsoluteVertex(vertex_idx++, x+1, y+1);
            	updateAbsoluteVertex(vertex_idx++, x+1, y);
            }
    }
    
    private void updateAbsoluteVertex(int vertex_idx, int x, int y)
    {
    	// Corner (x,y) is point x*(n+1)+y. With n = 4, corner (1,2) is point 7 and uses entries 14
    	// and 15.
    	int point_idx = 2 * (x * (num_subdivisions + 1) + y);
    	// The offsets are added to the positions the base pass just wrote, so they must run after
    	// it.
    	vertices[vertex_idx * VERTEX_SIZE + 0] += MathUtils.sin(elapsed_time + animation_time_offset[point_idx]) * 
          		  animation_scale[point_idx] * scale_x * wobble_amount;
        vertices[vertex_idx * VERTEX_SIZE + 1] += MathUtils.cos(elapsed_time + animation_time_offset[point_idx + 1]) * 
            		  animation_scale[point_idx + 1] * scale_y * wobble_amount;
    }
    
    @Override
    protected void updateTextureCoordinates()
    {
        int vertex_idx = 0;
        // Maps grid index x in -n/2..n/2 to u..u+du. With n = 4, the column starting at x = -2
        // spans u to u+du/4.
        for(int x = -num_subdivisions / 2; x < num_subdivisions / 2; x++)
            for(int y = -num_subdivisions / 2; y < num_subdivisions / 2; y++)
            {
            	// vertex 1
            	texture_coordinates[vertex_idx * 2 + 0] = u + du * (x + num_subdivisions / 2f) / num_subdivisions;
            	texture_coordinates[vertex_idx * 2 + 1] = v + dv * (y + num_subdivisions / 2f) / num_subdivisions;
            	vertex_idx++;
            	
            	// vertex 2
            	texture_coordinates[vertex_idx * 2 + 0] = u + du * (x + num_subdivisions / 2f) / num_subdivisions;
            	texture_coordinates[vertex_idx * 2 + 1] = v + dv * (y + 1 + num_subdivisions / 2f) / num_subdivisions;
            	vertex_idx++;
            	
            	// vertex 3
            	texture_coordinates[vertex_idx * 2 + 0] = u + du * (x + 1 + num_subdivisions / 2f) / num_subdivisions;
            	texture_coordinates[vertex_idx * 2 + 1] = v + dv * (y + 1 + num_subdivisions / 2f) / num_subdivisions;
            	vertex_idx++;
            	
            	// vertex 4
            	texture_coordinates[vertex_idx * 2 + 0] = u + du * (x + 1 + num_subdivisions / 2f) / num_subdivisions;
            	texture_coordinates[vertex_idx * 2 + 1] = v + dv * (y + num_subdivisions / 2f) / num_subdivisions;
            	vertex_idx++;
            }
    }
    
    public void setWobbleAmount(float amount)
    {
        wobble_amount = amount;
    }
    
    public void setWobbleSpeed(float speed)
    {
        this.wobble_speed = speed;
    }
    
    public void setWobbleRotation(float rotation)
    {
        this.wobble_rotation = rotation;
    }
    
    @Override
    public float getWidth()
    {
    	return this.width;
    }
    
    @Override
    public float getHeight()
    {
    	return this.height;
    }
    
    public float getCenterDx()
    {
    	// For even n, length/2 - 1 equals (n+1)^2 - 1, which is the x entry of the middle corner.
    	// For n = 4 that is index 24, point 12, corner (2,2), matching updateAbsoluteVertex.
    	return MathUtils.sin(elapsed_time + animation_time_offset[animation_time_offset.length / 2 - 1]) * 
        		  animation_scale[animation_time_offset.length / 2 - 1] * scale_x * wobble_amount;
    }
    
    public float getCenterDy()
    {
        return MathUtils.cos(elapsed_time + animation_time_offset[animation_time_offset.length / 2]) * 
        		  animation_scale[animation_time_offset.length / 2] * scale_y * wobble_amount;
    }
    
    /**
     * Shared by every instance, so each getDelta call overwrites the vector returned by the last
     * one.
     */
    private static Vector2 offset_helper = new Vector2();
    public Vector2 getDelta(Vector2 position)
    {
    	// Rounds to the nearest grid column, clamps to -n/2..n/2-1, then shifts to 0..n-1. With n
    	// = 4 and dx 25, x = 30 gives round(1.2) = 1 and cx = 3.
    	int cx = MathUtils.clamp(MathUtils.round(position.x / dx), -num_subdivisions / 2, num_subdivisions / 2 - 1) + num_subdivisions / 2;
    	int cy = MathUtils.clamp(MathUtils.round(position.y / dy), -num_subdivisions / 2, num_subdivisions / 2 - 1) + num_subdivisions / 2;
    	
    	// same point index as in updateAbsoluteVertex, with stride num_subdivisions+1
    	int i = cx * (num_subdivisions + 1) + cy;
    	offset_helper.x = MathUtils.sin(elapsed_time + animation_time_offset[i*2]) * 
        		  animation_scale[i*2] * scale_x * wobble_amount;
    	offset_helper.y = MathUtils.cos(elapsed_time + animation_time_offset[i*2 + 1]) * 
        		  animation_scale[i*2 + 1] * scale_y * wobble_amount;
    	return offset_helper;
    }
}
