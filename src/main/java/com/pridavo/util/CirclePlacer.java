/*
 * Places bodies, animated objects or menu items on a circle around a settable centre. Progress is
 * kept as arc length, so move(d) covers the same distance at any radius. Each apply overload turns
 * the arc length back into an angle, sets the position and rotates the target to lie along the
 * tangent.
 */
package com.pridavo.util;

import com.badlogic.gdx.math.Vector2;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.collision.Body;
import com.pridavo.menu.items.Item;

// utility object to move a object on a circular movement
// call init, then move and apply to update all objects on the circular path
public class CirclePlacer 
{
	/**
	 * Scratch vector shared by all instances; every apply resets it before use.
	 */
	private static Vector2 helper = new Vector2();
	
    private Vector2 position = new Vector2();
    private float circle_position;
    private float radius;
    private float circumference;
    /**
     * Degrees per unit of arc length, 360 / (2πr), so radius 10 gives about 5.73.
     */
    private float position_to_angle;
        
    public void init(float radius, float angle)
    {
        this.radius = radius;
        circumference = radius * 2 * (float)Math.PI;
        position_to_angle = 360f / circumference;
        
        // Stored as arc length, e.g. radius 10 and angle 90 give about 15.71.
        circle_position = angle / position_to_angle;        
    }
    
    public void move(float d)
    {
        // d is a distance along the arc, not an angle; a negative d moves the other way.
        circle_position += d;
    }
    
    public void setPosition(float x, float y)
    {
        position.set(x, y);
    }
    
    public final void apply(Body body)
    {
    	apply(body, 1, 0, 0);
    }
    
    public final void apply(Body body, float multiplicator)
    {
    	apply(body, multiplicator, 0, 0);
    }
    
    public final void apply(Body body, float offset_x, float offset_y)
    {
    	apply(body, 1, offset_x, offset_y);
    }
    
    /**
     * multiplicator scales the radius for this call only. Angle 0, radius 10, centre (5,5) and
     * multiplicator 1 give (15,5), while 0.5 gives (10,5). Adding 90 turns the body along the
     * tangent.
     */
    public final void apply(Body body, float multiplicator, float offset_x, float offset_y)
    {
    	float angle = circle_position * position_to_angle;
    	
    	helper.set(multiplicator, 0);
    	helper.rotate(angle);
    	body.setPosition(position.x + helper.x * radius + offset_x, 
                        	position.y + helper.y * radius + offset_y);
    	body.setRotation(angle + 90);    	
    }
    
    public final void apply(AnimatedObject object)
    {
    	apply(object, 1, 0, 0);
    }
    
    public final void apply(AnimatedObject object, float multiplicator)
    {
    	apply(object, multiplicator, 0, 0);
    }
    
    public final void apply(AnimatedObject object, float offset_x, float offset_y)
    {
    	apply(object, 1, offset_x, offset_y);
    }
    
    /**
     * Same placement as the Body overload, for an AnimatedObject.
     */
    public final void apply(AnimatedObject object, float multiplicator, float offset_x, float offset_y)
    {
    	float angle = circle_position * position_to_angle;
    	
    	helper.set(multiplicator, 0);
    	helper.rotate(angle);
    	object.setPosition(position.x + helper.x * radius + offset_x, 
                        	position.y + helper.y * radius + offset_y);
    	object.setRotation(angle + 90);    	
    }
    
    public final void apply(Item item)
    {
    	apply(item, 1, 0, 0);
    }
    
    public final void apply(Item item, float multiplicator)
    {
    	apply(item, multiplicator, 0, 0);
    }
    
    public final void apply(Item item, float offset_x, float offset_y)
    {
    	apply(item, 1, offset_x, offset_y);
    }
    
    /**
     * Same placement again, for a menu Item.
     */
    public final void apply(Item item, float multiplicator, float offset_x, float offset_y)
    {
    	float angle = circle_position * position_to_angle;
    	
    	helper.set(multiplicator, 0);
    	helper.rotate(angle);
    	item.setPosition(position.x + helper.x * radius + offset_x, 
                        	position.y + helper.y * radius + offset_y);
    	item.setRotation(angle + 90);    	
    }

}
