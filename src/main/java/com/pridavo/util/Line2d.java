/*
 * Holds a segment with a cached unit normal and length, and answers queries on segment
 * intersection, on which side a point lies and on signed distance. set derives the normal and
 * length; add only translates, which keeps both valid. getPositionOnLine and getDistanceToPoint
 * share one scratch vector, so a returned vector changes on the next such call.
 */
package com.pridavo.util;

import com.badlogic.gdx.math.Vector2;

// utility class for intersection and collision detection on lines
public class Line2d 
{
    private Vector2 start = new Vector2();
    private Vector2 end = new Vector2();
    private Vector2 normal = new Vector2();
    private Vector2 helper = new Vector2();
    private float length;       
    
    public Line2d() { }
    
    public Line2d(Vector2 start, Vector2 end)
    {
        set(start.x, start.y, end.x, end.y);
    }
    
    public void set(Vector2 start, Vector2 end)
    {
        set(start.x, start.y, end.x, end.y);
    }
    
    public void set(float x1, float y1, float x2, float y2)
    {
    	start.set(x1, y1);
    	end.set(x2, y2);
    	// Left-hand perpendicular (-dy, dx): for a line pointing along +x the normal points along
    	// +y.
    	normal.set(-(y2 - y1), (x2 - x1));
    	normal.nor();
    	length = start.dst(end);
    }
    
    public void add(Vector2 v)
    {
    	add(v.x, v.y);
    }
    
    public void add(float x, float y)
    {
    	start.add(x, y);
    	end.add(x, y);
    }
    
    public boolean intersectWith(Line2d line, Vector2 intersection)
    {
        // Parametric test: ua is the fraction along this segment and ub the fraction along the
        // other, and both must be in 0..1. For example, (0,0)-(2,0) against (1,-1)-(1,1) gives
        // denominator 4, both numerators 2, ua = ub = 0.5 and the point (1,0).
        float common_denominator = (line.end.y - line.start.y) * (end.x - start.x) - 
                                    (line.end.x - line.start.x) * (end.y - start.y);
        float numerator_a = (line.end.x - line.start.x) * (start.y - line.start.y) - 
                             (line.end.y - line.start.y) * (start.x - line.start.x);
        float numerator_b = (end.x - start.x) * (start.y - line.start.y) - 
                             (end.y - start.y) * (start.x - line.start.x);
        
        //Detect coincident points
        if(Math.abs(common_denominator) < 0.001f && Math.abs(numerator_a) < 0.001f && Math.abs(numerator_b) < 0.001f)
        {
            // Collinear segments count as touching only when a start or end point matches exactly,
            // and this line's start is then reported.
            if((line.start.equals(start) || line.end.equals(end)))
            {
                intersection.set(start);
                return true;
            }
            else
                return false;
        }

        float ua = numerator_a / common_denominator;
        if(ua < 0.0f || ua > 1)
            return false;
            
        float ub = numerator_b / common_denominator;
        if(ub < 0.0f || ub > 1)
            return false;
        
        intersection.x = start.x + ua * (end.x - start.x);
        intersection.y = start.y + ua * (end.y - start.y);
        return true;
    }
    
    public float getLength()
    {
        return length;
    }
    
    public void getUnitVector(Vector2 v)
    {
        // A zero-length line gives NaN components.
        v.set((end.x - start.x) / length, (end.y - start.y) / length);
    }
    
    public Vector2 getNormal()
    {
    	// Returns the internal vector, so changing it changes this line's normal.
    	return normal;
    }
    
    public float getPointOrientation(Vector2 point)
    {
        // Cross product: positive when the point lies left of start→end, negative on the right and
        // zero on the line. Its size is twice the triangle area.
        return (end.x - start.x) * (point.y - start.y) - (point.x - start.x) * (end.y - start.y);
    }
    
    public float getDistanceToPoint(Vector2 point)
    {
    	helper.set(point.x - start.x, point.y - start.y);
    	// Signed distance, positive on the normal's left side, because the normal has unit length.
    	return normal.dot(helper);
    }
    
    public Vector2 getPositionOnLine(float d)
    {
    	// Positive d measures from start toward end; zero or negative d measures |d| back from
    	// end. With length 10, d = 3 is 3 units past start and d = -3 is 3 units before end.
    	if(d > 0)
    	{
	    	helper.set(end.x - start.x, end.y - start.y);
	    	helper.scl(d / length);
	    	helper.add(start);
    	}
    	else
    	{
    		helper.set(start.x - end.x, start.y - end.y);
	    	helper.scl(-d / length);
	    	helper.add(end);
    	}
    	return helper;
    }
}
