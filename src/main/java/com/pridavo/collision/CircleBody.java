package com.pridavo.collision;

import com.pridavo.input.DisplayScale;

public class CircleBody extends Body {
	/**
	 * Define a simple circle physics body.
	 * @param radius : Radius of the body (and its image)
	 * @param touch_radius_increment A value to add to radius to take into account finger points
	 */
	public CircleBody(float radius, float touch_radius_increment) {
		this.bounding_radius = radius;
		this.setTouchRadiusIncrement(touch_radius_increment);
	}
	public CircleBody(float radius) {
		// The default touch increment equals the radius, giving a touch area of radius * (1 +
		// touch_scale).
		this(radius, radius);
	}

	@Override
	public boolean isAt(float x, float y) {
		return this.position.dst(x, y) < this.bounding_radius;
	}

	@Override
	public boolean isAtWithIncrement(float x, float y, float increment) {
		return this.position.dst(x, y) < this.bounding_radius + increment;
	}

	/**
	 * touch_radius is cached from the current DisplayScale.touch_scale. Changing touch_scale later
	 * has no effect until the increment or radius is set again.
	 */
	private float touch_radius; // for simplicity
	private float touch_radius_increment;
	@Override
	public boolean touchAt(float x, float y) {
		return this.position.dst(x, y) < this.touch_radius;
	}

	@Override
	public boolean collideWith(Body body) {
		// You can't have two non-movables colliding
		if (this.weight <= 0 && body.weight <= 0) return false;

		float dx = this.position.x - body.position.x;
		float dy = this.position.y - body.position.y;
		float radius_sum = this.bounding_radius + body.bounding_radius;

		float distance = (float) Math.sqrt(dx * dx + dy * dy);

		// A distance of 0 is skipped because the push direction is undefined there and to_diff
		// would divide by zero.
		if (distance > radius_sum || distance == 0) return false;

		// Pos the objects so that they do not collide again
		if (!this.sensor && !body.sensor) {
			// The push scales (dx, dy) so the bodies end radius_sum apart. With distance 3 and
			// radius_sum 4, this gives 1/3 of the offset.
			float to_diff = radius_sum / distance - 1;
			this.collisionResponse(body, dx * to_diff, dy * to_diff);
		}

		return true;
	}

	public void setRadius(float radius) {
		this.bounding_radius = radius;
		// The touch radius depends on the bounding radius, so it must be recomputed whenever the
		// radius changes.
		this.setTouchRadiusIncrement(this.touch_radius_increment);
	}

	public void setTouchRadiusIncrement(float radius_increment) {
		this.touch_radius_increment = radius_increment;
		this.touch_radius = this.bounding_radius + radius_increment * DisplayScale.touch_scale;
	}
}
