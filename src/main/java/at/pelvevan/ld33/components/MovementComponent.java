/*
 * Poolable component with a direction vector, current speed and maximum speed. set builds the
 * direction from an angle and sets speed without touching the maximum; reset zeroes all three so a
 * pooled instance starts still.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.pridavo.util.MathHelper;

public class MovementComponent implements Component, Poolable
{
	public Vector2 direction = new Vector2();
	public float maximum_speed;
	public float speed;

	public MovementComponent setMaximumSpeed(float max_speed)
	{
		this.maximum_speed = max_speed;
		return this;
	}

	public MovementComponent set(float speed, float angle)
	{
		direction.set(MathHelper.getDirectionVector(angle, 1));
		this.speed = speed;
		return this;
	}

	@Override
	public void reset()
	{
		direction.set(0, 0);
		maximum_speed = 0;
		speed = 0;
	}
}
